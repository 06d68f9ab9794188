package com.norrovex.adbase.model;

import java.util.List;

/**
 * The ids of one ad type in order, with the jump chance of each at the same index.
 */
public class ADStratifiedEntry {
    private final List<String> ids;
    private final List<Number> jumps;

    public ADStratifiedEntry(List<String> ids, List<Number> jumps) {
        this.ids = ids;
        this.jumps = jumps;
    }

    public List<String> getIds() {
        return ids;
    }

    public List<Number> getJumps() {
        return jumps;
    }
}
