package app.util;

/**
 * Mutable snapshot of battery readings with a timestamp; toString prints every field on one line
 * and labels the timestamp ts.
 */
public class BatteryInfo {
    public int level;
    //电池电压
    public int voltage;
    // 温度
    public int temperature;
    public int status;
    public int chargingType;
    public long timestamp;

    @Override
    public String toString() {
        return "BatteryInfo{" +
                "level=" + level +
                ", voltage=" + voltage +
                ", temperature=" + temperature +
                ", status=" + status +
                ", chargingType=" + chargingType +
                ", ts=" + timestamp +
                '}';
    }
}
