/*
 * Names the two update modes, FLEXIBLE and IMMEDIATE, that callers choose between.
 */
package com.security.master.anti.virus.prod.utils.appUpdater;

public enum UpdateType {
    FLEXIBLE,
    IMMEDIATE
}
