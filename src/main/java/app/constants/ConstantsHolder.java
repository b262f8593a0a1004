package app.constants;

/**
 * @Description 常量持有者
 */
public final class ConstantsHolder {

    /**
     * 私有构造
     */
    private ConstantsHolder() {

    }
}
