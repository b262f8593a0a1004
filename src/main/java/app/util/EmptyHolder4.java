package app.util;

/**
 * 空类
 */
public final class EmptyHolder4 {
}
