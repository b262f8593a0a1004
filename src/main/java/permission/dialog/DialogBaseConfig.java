package permission.dialog;

/**
 * @Description 自定义弹窗基础配置
 */
public class DialogBaseConfig {

    /**
     * Numeric fields left unset stay zero, which callers can read as not configured.
     */
    public int type = 0;//弹窗类型
    public String title;//标题
    public String confirmText;//确定文本
    public String cancelText;//取消文本
    public int textColor;//字体颜色
    public int buttonColor;//按钮颜色
    public int padding;//内边距
    public int margin;//外边距
    public int width;//弹窗宽度
    public int height;//弹窗高度
    public int style;//模式
}
