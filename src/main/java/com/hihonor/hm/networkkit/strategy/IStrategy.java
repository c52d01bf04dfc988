package com.hihonor.hm.networkkit.strategy;

/**
 * A named network strategy; the name files "before" and "after" entries under it.
 */
public interface IStrategy {
    String getName();
}
