package ad.stratified;

/**
 * The id source of a loader; StratifiedEntrySwitcher is the one kind, and the loaders cast to it.
 */
public interface AdIdsConfig {
}
