/*
 * Five delivery modes; declaration order fixes each constant's ordinal, starting at POSTING as 0.
 */
package unnamed;

public enum ThreadMode {
    POSTING,

    MAIN,

    MAIN_ORDERED,

    BACKGROUND,

    ASYNC
}
