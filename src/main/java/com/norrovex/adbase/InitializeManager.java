/*
 * Holds the process-wide ad setup as a lazily created singleton. Once init receives an
 * ADSDKBuilder, it loads one adapter class per configured vendor by reflection and stores the
 * adapter instance and its loadAD and recycleAD Method handles on an AdVendorLoader. init then
 * calls setStrategy, which fills six ADStratifiedEntry fields either from a model stored under
 * "stratified_ad_config" or from the builder's vendors. setStratifiedStrategy stores a new model
 * and rebuilds those fields, and the getters hand the results out. Most getters read the builder
 * directly, so init must run first; getADTypeWH and getAppId return null instead.
 */
package com.norrovex.adbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.PosIdUtils;

import ad.dialog.banner.AdVendorLoader;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 初始化配置管理
 */
public class InitializeManager {

    /**
     * Constant for callers; nothing in this class reads it.
     */
    public static final String AD_SDK_VERSION = "1.0.3";                        // 对外版本

    /**
     * volatile is what makes the double-checked locking in getInstance work, so no thread can see
     * a reference to a half-built manager.
     */
    private static volatile InitializeManager instance;                         // 单例模式
    /**
     * Replaced on every init call; each vendor case writes only its own adapter and Method fields,
     * so vendors not listed in the builder keep whatever AdVendorLoader starts with.
     */
    private AdVendorLoader mADVendorLoaderImpl;                                 // 多厂商适配器实例
    private ADSDKBuilder mADSDKBuilder;                                         // 广告 SDK 构建器
    /**
     * Starts with this default and changes only when a stored stratified model is applied; a later
     * LOCAL_SEQUENCE run keeps the last model's tag.
     */
    private String mADTag = "ad-localed-config";                                // 广告标签
    private final ExecutorService mExecutorService;                             // 线程管理器
    /**
     * These six entries are assigned only in setStrategy, so they stay null until init has run it.
     */
    private ADStratifiedEntry mSplashIdsEntry;                                  // 开屏 Id 组
    private ADStratifiedEntry mBannerIdsEntry;                                  // 信息流 Id 组
    private ADStratifiedEntry mVideoIdsEntry;                                   // 激励视频 Id 组
    private ADStratifiedEntry mInsertScreenIdsEntry;                            // 插屏 Id 组
    private ADStratifiedEntry mInsertPopIdsEntry;                               // 弹窗 Id 组
    private ADStratifiedEntry mDialogIdsEntry;                                  // 对话框 Id 组

    private InitializeManager() {
        // Core size 1, at most 10 threads, and extra threads idle for 60 s end; a SynchronousQueue
        // holds no tasks, so each submit needs an idle or new thread, and with 10 busy the default
        // policy throws RejectedExecutionException.
        mExecutorService = new ThreadPoolExecutor(1, 10, 60, TimeUnit.SECONDS,
                new SynchronousQueue<>());
    }

    public static InitializeManager getInstance() {
        if (instance == null) {
            synchronized (InitializeManager.class) {
                // Checked again under the lock, because two threads can both pass the outer check;
                // only the first one to enter constructs the instance.
                if (instance == null) {
                    instance = new InitializeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the builder, so it needs init to have run.
     */
    public Application getApplication() {
        return mADSDKBuilder.getApplication();
    }

    /**
     * Vendors are handled in array order; if any vendor's adapter fails, a RuntimeException stops
     * the loop, so later vendors are not set up and setStrategy is not reached.
     */
    public void init(ADSDKBuilder builder) {
        this.mADSDKBuilder = builder;
        // Set before the vendor loop so the error logs in the catch blocks follow the builder's
        // debug flag.
        ADLog.setLogToggle(builder.isDebug());

        this.mADVendorLoaderImpl = new AdVendorLoader();
        Context context = builder.getContext();
        IVendor[] vendors = builder.getVendors();
        for (IVendor vendor : vendors) {
            switch (vendor.getVendorType()) {
                case CSJ:
                    try {
                        // Class.forName throws when the CSJ adapter module is not on the
                        // classpath, which lands in the catch below.
                        Class<?> csjLoaderImplClazz = Class.forName("com.norrovex.ad.csj.CSJLoaderImpl");
                        // Class.newInstance needs an accessible no-argument constructor on the
                        // adapter class.
                        mADVendorLoaderImpl.csjAdapter = csjLoaderImplClazz.newInstance();
                        // getDeclaredMethod finds only methods declared on that class itself, and
                        // setAccessible allows a non-public one to be invoked; an exception inside
                        // initSDK arrives wrapped in InvocationTargetException.
                        Method initCSJSDKMethod = csjLoaderImplClazz.getDeclaredMethod("initSDK", Context.class, ADSDKBuilder.class);
                        initCSJSDKMethod.setAccessible(true);
                        initCSJSDKMethod.invoke(mADVendorLoaderImpl.csjAdapter, context, builder);

                        // loadAD(ADType, Activity, ViewGroup, int, int, String, Object)
                        mADVendorLoaderImpl.csjLoadMethod = csjLoaderImplClazz.getDeclaredMethod("loadAD", ADType.class, Activity.class, ViewGroup.class, int.class, int.class, String.class, Object.class);
                        // loadAD and recycleAD are looked up after initSDK has run, so a missing
                        // one still throws only after that vendor's SDK has been initialized.
                        mADVendorLoaderImpl.csjLoadMethod.setAccessible(true);

                        // recycleAD(ADEntry entry)
                        mADVendorLoaderImpl.csjRecycleMethod = csjLoaderImplClazz.getDeclaredMethod("recycleAD", ADEntry.class);
                        mADVendorLoaderImpl.csjRecycleMethod.setAccessible(true);
                    } catch (Exception e) {
                        // For an InvocationTargetException, getCause is the exception thrown
                        // inside initSDK.
                        ADLog.e("请在模块中依赖穿山甲 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e.getCause()));
                        // The new exception is built without the caught one as its cause, so the
                        // log line above is where the underlying error is recorded.
                        throw new RuntimeException("please dependency csj sdk module");
                    }
                    break;
                case GDT:
                    try {
                        // Same reflective sequence as the CSJ case: forName, instance, initSDK,
                        // then the load and recycle handles.
                        Class<?> gdtLoaderImplClazz = Class.forName("com.norrovex.ad.gdt.GDTLoaderImpl");
                        mADVendorLoaderImpl.gdtAdapter = gdtLoaderImplClazz.newInstance();
                        Method initGDTSDKMethod = gdtLoaderImplClazz.getDeclaredMethod("initSDK", Context.class, ADSDKBuilder.class);
                        initGDTSDKMethod.setAccessible(true);
                        initGDTSDKMethod.invoke(mADVendorLoaderImpl.gdtAdapter, context, builder);

                        // loadAD(ADType, Activity, ViewGroup, int, int, String, Object)
                        mADVendorLoaderImpl.gdtLoadMethod = gdtLoaderImplClazz.getDeclaredMethod("loadAD", ADType.class, Activity.class, ViewGroup.class, int.class, int.class, String.class, Object.class);
                        mADVendorLoaderImpl.gdtLoadMethod.setAccessible(true);

                        // recycleAD(ADEntry entry)
                        mADVendorLoaderImpl.gdtRecycleMethod = gdtLoaderImplClazz.getDeclaredMethod("recycleAD", ADEntry.class);
                        mADVendorLoaderImpl.gdtRecycleMethod.setAccessible(true);
                    } catch (Exception e) {
                        ADLog.e("请在模块中依赖广点通 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e.getCause()));
                        throw new RuntimeException("please dependency gdt sdk module");
                    }
                    break;
                case ADMOB:
                    try {
                        // Same reflective sequence, against the ADMOB adapter class.
                        Class<?> admobLoaderImplClazz = Class.forName("com.norrovex.admob.AdMobLoaderImpl");
                        mADVendorLoaderImpl.admobAdapter = admobLoaderImplClazz.newInstance();
                        Method initAdmobSDKMethod = admobLoaderImplClazz.getDeclaredMethod("initSDK", Context.class, ADSDKBuilder.class);
                        initAdmobSDKMethod.setAccessible(true);
                        initAdmobSDKMethod.invoke(mADVendorLoaderImpl.admobAdapter, context, builder);

                        mADVendorLoaderImpl.admobLoadMethod = admobLoaderImplClazz.getDeclaredMethod("loadAD", ADType.class, Activity.class, ViewGroup.class, int.class, int.class, String.class, Object.class);
                        mADVendorLoaderImpl.admobLoadMethod.setAccessible(true);

                        mADVendorLoaderImpl.admobRecycleMethod = admobLoaderImplClazz.getDeclaredMethod("recycleAD", ADEntry.class);
                        mADVendorLoaderImpl.admobRecycleMethod.setAccessible(true);
                    } catch (Exception e) {
                        ADLog.e("请在模块中依赖 Google ADMob SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e.getCause()));
                        throw new RuntimeException("please dependency admob sdk module");
                    }
                    break;
                case FACEBOOK:
                    try {
                        // Same reflective sequence, against the FACEBOOK adapter class.
                        Class<?> facebookLoaderImplClazz = Class.forName("com.norrovex.ad.facebook.FacebookLoaderImpl");
                        mADVendorLoaderImpl.facebookAdapter = facebookLoaderImplClazz.newInstance();
                        Method initFacebookSDKMethod = facebookLoaderImplClazz.getDeclaredMethod("initSDK", Context.class, ADSDKBuilder.class);
                        initFacebookSDKMethod.setAccessible(true);
                        initFacebookSDKMethod.invoke(mADVendorLoaderImpl.facebookAdapter, context, builder);

                        mADVendorLoaderImpl.facebookLoadMethod = facebookLoaderImplClazz.getDeclaredMethod("loadAD", ADType.class, Activity.class, ViewGroup.class, int.class, int.class, String.class, Object.class);
                        mADVendorLoaderImpl.facebookLoadMethod.setAccessible(true);

                        mADVendorLoaderImpl.facebookRecycleMethod = facebookLoaderImplClazz.getDeclaredMethod("recycleAD", ADEntry.class);
                        mADVendorLoaderImpl.facebookRecycleMethod.setAccessible(true);
                    } catch (Exception e) {
                        ADLog.e("请在模块中依赖 Facebook SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e.getCause()));
                        throw new RuntimeException("please dependency facebook sdk module : ");
                    }
                    break;
                // Vendor types without a case are skipped and get no adapter and no error.
                default:
                    break;
            }
        }

        // Applied only after every listed adapter has been initialized.
        setStrategy(builder.getStrategy());
    }

    /**
     * 设置广告策略
     *
     * @param strategy 本地优先级 | 分层优先级
     */
    public void setStrategy(ADStrategy strategy) {
        // Same object as mADSDKBuilder; only the LOCAL_SEQUENCE branch uses it.
        ADSDKBuilder builder = getSDKBuilder();
        // A null strategy throws NullPointerException at this switch, as Java does when switching
        // on a null enum.
        switch (strategy) {
            case STRATIFIED_PRIORITY:

                // 从本地缓存获取分层广告配置实体类
                ADStratifiedModel localModel = ADSPUtils
                        .getInstance(mADSDKBuilder.getContext())
                        .getObject("stratified_ad_config", ADStratifiedModel.class);
                // With nothing stored, it falls back to local ids. That call does not recurse
                // again, so this ends. mADTag keeps its previous value.
                if (localModel == null) {
                    // 没有广告配置，使用本地优先级策略
                    setStrategy(ADStrategy.LOCAL_SEQUENCE);
                    ADLog.v("------ stratified ad configuration failure, local data is null, ignore. ------");
                } else {
                    // 非主进程时过滤无效的广告位 Id
                    if (!isMainProcess()) {
                        // Outside the main process, each of the six id lists goes through this
                        // filter before the entries below are built from it.
                        PosIdUtils.filterMultiProcessInvalidIds(localModel.splashIds);
                        PosIdUtils.filterMultiProcessInvalidIds(localModel.bannerIds);
                        PosIdUtils.filterMultiProcessInvalidIds(localModel.videoIds);
                        PosIdUtils.filterMultiProcessInvalidIds(localModel.insertScreenIds);
                        PosIdUtils.filterMultiProcessInvalidIds(localModel.insertPopIds);
                        PosIdUtils.filterMultiProcessInvalidIds(localModel.dialogIds);
                    }

                    // 生成开屏 | 信息流 | 激励视频 | 插屏 | 弹窗 | 对话框 的广告位 Id 组
                    mSplashIdsEntry = PosIdUtils.generateIdsEntry(localModel.splashIds);
                    mBannerIdsEntry = PosIdUtils.generateIdsEntry(localModel.bannerIds);
                    mVideoIdsEntry = PosIdUtils.generateIdsEntry(localModel.videoIds);
                    mInsertScreenIdsEntry = PosIdUtils.generateIdsEntry(localModel.insertScreenIds);
                    mInsertPopIdsEntry = PosIdUtils.generateIdsEntry(localModel.insertPopIds);
                    mDialogIdsEntry = PosIdUtils.generateIdsEntry(localModel.dialogIds);

                    // 更新广告标签
                    mADTag = localModel.adTag;

                    // adClose is read from the model only for this log line.
                    ADLog.v("------ stratified ad configuration successful, adTag = " + mADTag
                            + " | adClose = " + localModel.adClose + " ------");
                }
                break;
            case LOCAL_SEQUENCE:
                // 生成本地开屏 | 信息流 | 激励视频 | 插屏 | 弹窗 | 对话框 的广告位 Id 组
                mSplashIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getSplashEntry();
                mBannerIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getBannerEntry();
                mVideoIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getVideoEntry();
                mInsertScreenIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getInsertScreenEntry();
                mInsertPopIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getInsertPopEntry();
                mDialogIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getDialogEntry();

                // adClose is shown as unknown because no stored model is read on this path.
                ADLog.v("------ localed ad configuration successful, adTag = " + mADTag + " | adClose = "
                        + "unknown" + " ------");
                break;
            // Any other strategy value leaves the entries and the tag unchanged.
            default:
                break;
        }
    }

    /**
     * 保存分层广告配置并切换为分层优先级策略
     *
     * @param model JavaBean : 分层广告配置实体类
     */
    public void setStratifiedStrategy(ADStratifiedModel model) {
        // Checks the strategy set on the builder, not the one applied last. For example, with a
        // STRATIFIED_PRIORITY builder and no stored model, init falls back to local ids; a later
        // call here still passes, stores the model and switches the entries to its lists.
        if (ADStrategy.LOCAL_SEQUENCE == mADSDKBuilder.getStrategy()) {
            ADLog.e("configurator strategy failed, please check your builder strategy configuration is {STRATIFIED_PRIORITY} ?");
            return;
        }

        // Stored first, so setStrategy reads the model back from ADSPUtils the same way init does.
        ADSPUtils
                .getInstance(mADSDKBuilder.getContext())
                .putObject("stratified_ad_config", model);
        setStrategy(ADStrategy.STRATIFIED_PRIORITY);
    }

    /**
     * 获取广告标签
     *
     * @return 广告标签
     */
    public String getADTag() {
        return mADTag;
    }

    /**
     * 获取对应的厂商渠道号
     *
     * @return 渠道号
     */
    public String getApkChannel() {
        return mADSDKBuilder.getApkChannel();
    }

    /**
     * 获取默认的渠道号
     *
     * @return 渠道号
     */
    public String getDefaultChannel() {
        return mADSDKBuilder.getApkDefaultChannel();
    }

    /**
     * 获取 AdVendorLoader 实现类
     *
     * @return AdVendorLoader 实现类
     */
    public AdVendorLoader getADVendorLoaderImpl() {
        // Null before init; after init it holds only the vendors listed in the builder.
        return mADVendorLoaderImpl;
    }


    /**
     * 获取线程管理器
     *
     * @return 线程管理器实例
     */
    public ExecutorService getExecutor() {
        // One pool for the whole process, since the manager is a singleton built once.
        return mExecutorService;
    }

    /**
     * 获取 开屏 ids 组
     *
     * @return 开屏 ids 组
     */
    public ADStratifiedEntry getSplashIdsEntry() {
        // Like the other five entry getters, this returns null until setStrategy has assigned the
        // entry, and each later setStrategy call replaces it.
        return mSplashIdsEntry;
    }

    /**
     * 获取 信息流 ids 组
     *
     * @return 信息流 ids 组
     */
    public ADStratifiedEntry getBannerIdsEntry() {
        return mBannerIdsEntry;
    }

    /**
     * 获取 激励视频 ids 组
     *
     * @return 激励视频 ids 组
     */
    public ADStratifiedEntry getVideoIdsEntry() {
        return mVideoIdsEntry;
    }

    /**
     * 获取 插屏 ids 组
     *
     * @return 插屏 ids 组
     */
    public ADStratifiedEntry getInsertScreenIdsEntry() {
        return mInsertScreenIdsEntry;
    }

    /**
     * 获取 弹窗 ids 组
     *
     * @return 弹窗 ids 组
     */
    public ADStratifiedEntry getInsertPopIdsEntry() {
        return mInsertPopIdsEntry;
    }

    /**
     * 获取 对话框 ids 组
     *
     * @return 对话框 ids 组
     */
    public ADStratifiedEntry getDialogIdsEntry() {
        return mDialogIdsEntry;
    }

    /**
     * 获取不同广告位的宽高值
     *
     * @param vendorType 指定广告商
     * @param adType     广告类型
     * @return int[] | null
     */
    public int[] getADTypeWH(ADVendorType vendorType, ADType adType) {
        // Returns null rather than failing when init has not supplied a builder.
        if (mADSDKBuilder == null) return null;
        IVendor[] vendors = mADSDKBuilder.getVendors();
        // The first vendor whose type matches decides the result; later vendors with the same type
        // are never reached unless the ad type falls to default.
        for (IVendor vendor : vendors) {
            if (vendor.getVendorType() == vendorType) {
                // BANNER and DIALOG_BANNER choose portrait or landscape sizes. For example, a
                // matching vendor with BANNER in portrait gives {getBannerWidth(),
                // getBannerHeight()}. Any other ad type breaks out, the loop moves on, and the
                // method ends with null.
                switch (adType) {
                    case BANNER:
                        if (isScreenVertical()) {
                            return new int[]{vendor.getBannerWidth(), vendor.getBannerHeight()};
                        }
                        return new int[]{vendor.getBannerLandscapeWidth(), vendor.getBannerLandscapeHeight()};
                    case DIALOG_BANNER:
                        if (isScreenVertical()) {
                            return new int[]{vendor.getDialogWidth(), vendor.getDialogHeight()};
                        }
                        return new int[]{vendor.getDialogLandscapeWidth(), vendor.getDialogLandscapeHeight()};
                    case INSERT_POP:
                        // 不区分屏幕方向
                        return new int[]{vendor.getInsertScreenPopWidth(), vendor.getInsertScreenPopHeight()};
                    default:
                        break;
                }
            }
        }
        return null;
    }

    /**
     * 获取指定广告商广告服务唯一性 ID
     *
     * @param vendorType 广告商
     * @return i.e. ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX | null
     */
    public String getAppId(ADVendorType vendorType) {
        // Same null guard as getADTypeWH.
        if (mADSDKBuilder == null) return null;
        IVendor[] vendors = mADSDKBuilder.getVendors();
        // Returns the app id of the first vendor of that type, or null if no listed vendor has it.
        for (IVendor vendor : vendors) {
            if (vendor.getVendorType() == vendorType) {
                return vendor.getAppId();
            }
        }
        return null;
    }

    /**
     * 广告商加载错误后 重新加载的最大次数
     *
     * @return 重新加载的最大次数
     */
    public int getMaxErrorTried() {
        // Read from the builder, so it needs init.
        return mADSDKBuilder.getMaxErrorTried();
    }

    /**
     * 判断设备当前屏幕方向是否是竖屏
     *
     * @return 设备当前屏幕方向是否是竖屏
     */
    public boolean isScreenVertical() {
        // getADTypeWH uses this to choose between portrait and landscape sizes for BANNER and
        // DIALOG_BANNER.
        return mADSDKBuilder.isScreenVertical();
    }

    /**
     * 判断当前进程是否是 Android 主进程
     *
     * @return 当前进程是否是 Android 主进程
     */
    public boolean isMainProcess() {
        // setStrategy uses this to decide whether stored ids are filtered before their entries are
        // built.
        return mADSDKBuilder.isMainProcess();
    }

    /**
     * 获取广告 SDK 构建器
     *
     * @return ADSDKBuilder
     */
    public ADSDKBuilder getSDKBuilder() {
        // setStrategy reads the builder through this, so it is null until init assigns it.
        return mADSDKBuilder;
    }
}
