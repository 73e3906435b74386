/*
 * Holds one integer health score of an AC device, exposed both as a public field and through its
 * getter and setter.
 */
package hik.wireless.baseapi.entity.acap;

/**
 * Name:HealthScore
 * Description:AC设备健康值信息
 */
public class HealthScore {
    /**
     * 健康值
     */
    public int healthScore;

    public int getHealthScore() {
        return healthScore;
    }

    public void setHealthScore(int healthScore) {
        this.healthScore = healthScore;
    }
}
