package com.a.a.a.a;

/**
 * Stand-in for the callback of the store's licence checking library, which no registry serves.
 * It keeps the library's shortened names as MsgCheckCallback calls them.
 */
public interface n {

    /** The licence service allows this copy. */
    void a(int reason);

    /** The licence service does not allow this copy. */
    void b(int reason);

    /** The check could not be made; the argument is the error code. */
    void c(int errorCode);
}
