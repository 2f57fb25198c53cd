/*
 * IBIConfig tells only STAGING apart, while IBISecurity derives a separate key from each
 * constant's name, so renaming a constant makes values encrypted earlier unreadable.
 */
package com.zenneren.mobile.ibilib;

/**
 * Where a configuration comes from: the production or staging configuration server, or the
 * device itself (values stored or bundled locally).
 */
public enum IBIEnvironment {
    PRODUCTION,
    STAGING,
    LOCAL
}
