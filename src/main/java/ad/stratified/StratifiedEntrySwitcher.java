/*
 * Chooses which ad position id to try next from an ordered list where each id carries a jump
 * value, and removes failed ids until a fail count reaches the number of configured ids. Two
 * copies are kept: the all lists stay as loaded, while the current lists shrink on removal and are
 * refilled in original order by reset. nextEntry picks on the calling thread; fetchAsync makes the
 * same pick on the shared executor and posts a found entry to the main thread. Ids and jumps match
 * by index, so each removal must hit both current lists at the same position.
 */
package ad.stratified;

import android.os.Handler;
import android.os.Looper;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.PosIdUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

public class StratifiedEntrySwitcher {

    /**
     * The current lists are the working set that shrinks; the all lists keep the configured order
     * and size for counting and for reset.
     */
    public List<Number> currentJumps;
    public List<String> currentIds;
    public List<Number> allJumps;
    public List<String> allIds;
    public Random random;
    /**
     * failCount counts removals, not adapter errors, and is compared with the full id count.
     */
    public int failCount;
    public int currentIndex;
    public boolean initialized;
    public final Handler mainHandler;
    public final ExecutorService executor;

    public StratifiedEntrySwitcher(ADStratifiedEntry entry){
        currentIndex = 0;
        failCount = 0;
        loadEntries(entry);
        random = new Random();
        executor = InitializeManager.getInstance().getExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public int getIdCount() {
        return allIds == null ? 0 : allIds.size();
    }

    public void loadEntries(ADStratifiedEntry entry) {
        // A null entry leaves every list null and initialized false, so reset does nothing and
        // both pick methods report null.
        if (entry == null) return;
        allIds = new LinkedList<>();
        allJumps = new LinkedList<>();
        allIds.addAll(0, entry.getIds());
        allJumps.addAll(0, entry.getJumps());
        currentIds = new LinkedList<>();
        currentJumps = new LinkedList<>();
        currentIds.addAll(0, entry.getIds());
        currentJumps.addAll(0, entry.getJumps());
        initialized = true;
    }

    public void fetchAsync(boolean removeFailed, EntryCallback callback) {
        executor.execute(() -> dispatchEntry(callback, removeFailed));
    }

    private void dispatchEntry(EntryCallback callback, boolean removeFailed) {
        boolean empty = currentIds == null || currentIds.isEmpty();
        if (empty) {
            callback.onEntry(null);
            return;
        }
        // The index can pass the end after a jump or after a removal at the last position; it
        // wraps to 0.
        if (currentIndex >= currentIds.size()) {
            currentIndex = 0;
        }
        String currentId = currentIds.get(currentIndex);
        int currentJump = currentJumps.get(currentIndex).intValue();
        // 获取[1, 100]之间的一个整数
        int randomIntegerIncludeMax100 = this.random.nextInt(100) + 1;
        // jump is the percent chance of staying on this id: with jump 30, rolls 31 to 100 move on
        // (70%) and rolls 1 to 30 stay; 0 and 100 never move.
        boolean needJump = currentJump > 0 && currentJump < randomIntegerIncludeMax100;
        ADLog.v("switch id = " + currentId + ", random = " + randomIntegerIncludeMax100 + ", jump = " + currentJump + ", need jump : " + needJump);
        // A single remaining id is never skipped, whatever its jump.
        if (currentIds.size() > 1 && needJump) {
            currentIndex += 1;
            fetchAsync(false, callback);
        } else {
            // The roll comes before removal, so with removeFailed the id at currentIndex is
            // removed only when it was not skipped; the next id then shifts into that same index.
            if (removeFailed) {
                currentIds.remove(currentIndex);
                currentJumps.remove(currentIndex);
                failCount += 1;
                ADLog.w("switch next id : " + currentId + ", error count = " + failCount + ", total ids count = " + getIdCount());
                // Compares with the full id count: with three ids, the third removal reports null,
                // by which point the current list is empty.
                if (failCount >= allIds.size()) {
                    // Delivered straight on the executor thread, not posted to the main handler.
                    callback.onEntry(null);
                } else {
                    fetchAsync(false, callback);
                }
            }else{
                // A found entry is posted to the main thread.
                mainHandler.post(() -> callback.onEntry(PosIdUtils.fetchEntry(currentId)));
            }
        }
    }

    // 根据随机数的结果处理几率优先级和顺序的方式
    public ADVendorEntry nextEntry(boolean removeFailed) {
        boolean empty = currentIds == null || currentIds.isEmpty();
        if (empty) return null;
        if(currentIndex >= currentIds.size()){
            currentIndex = 0;
        }
        // 本次切换
        String currentId = currentIds.get(currentIndex);
        // 下次的跳转几率，相同的下标在新建列表时已对应好，因此删除时需要保持下标对应
        int currentJump = currentJumps.get(currentIndex).intValue();
        // 获取[1, 100]之间的一个整数
        int randomIntegerIncludeMax100 = random.nextInt(100)+1;
        boolean needJump = currentJump > 0 && currentJump < randomIntegerIncludeMax100;
        ADLog.v("switch id = " + currentId + ", random = " + randomIntegerIncludeMax100 + ", jump = " + currentJump + ", need jump : " + needJump);
        if(currentIds.size() > 1 && needJump){
            // 需要跳转
            currentIndex += 1;
            // Moving on passes false, so no id is removed during a jump.
            return nextEntry(false);
        }else{
            if(removeFailed) {
                // 删除上次失败的请求id
                currentIds.remove(currentIndex);
                currentJumps.remove(currentIndex);

                // 记录一次失败
                failCount += 1;
                ADLog.w("switch next id : " + currentId + ", error count = " + failCount + ", total ids count = " + getIdCount());
                if(failCount >= getIdCount()){
                    return null;
                }else {
                    return nextEntry(false);
                }
            }else{
                // 下次无需跳转
                return PosIdUtils.fetchEntry(currentId);
            }
        }
    }

    public boolean hasMore() {
        // True while fewer removals have happened than ids were configured.
        return failCount < allIds.size();
    }

    public void reset(){
        // Nothing to restore when loadEntries never received a non-null entry.
        if(!initialized) return;
        currentIndex = 0;
        failCount = 0;
        currentIds.clear();
        currentJumps.clear();
        // 重置之后，保证顺序
        currentIds.addAll(0,allIds);
        currentJumps.addAll(0,allJumps);
    }
}
