package hik.wireless.baseapi.entity;

/**
 * <pre>
 *     desc   : 说明 获取路由器工作模式设置信息
 * </pre>
 */
public class WorkMode
{

    /**
     * workMode :  router
     */

    public String workMode;

    /**
     * Example value from the payload: router.
     */
    public String getWorkMode()
    {
        return workMode;
    }

    public void setWorkMode(String workMode)
    {
        this.workMode = workMode;
    }
}
