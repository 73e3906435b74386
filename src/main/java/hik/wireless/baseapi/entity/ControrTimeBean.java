/*
 * Holds one period as two long values, set by the constructor or the setters.
 */
package hik.wireless.baseapi.entity;

/**
 * 管控时间段
 */
public class ControrTimeBean {

    public long stratTimeLong;
    public long endTimeLong;

    /**
     * Stores both values as given; nothing orders or validates them, so a start after the end is
     * kept unchanged.
     */
    public ControrTimeBean(long stratTimeLong, long endTimeLong) {
        this.stratTimeLong = stratTimeLong;
        this.endTimeLong = endTimeLong;
    }


    public long getEndTimeLong() {
        return endTimeLong;
    }

    public long getStratTimeLong() {
        return stratTimeLong;
    }

    public void setEndTimeLong(long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public void setStratTimeLong(long stratTimeLong) {
        this.stratTimeLong = stratTimeLong;
    }

    /**
     * Prints both fields; for example new ControrTimeBean(1, 2) gives
     * ControrTimeBean{stratTimeLong=1, endTimeLong=2}.
     */
    @Override
    public String toString() {
        return "ControrTimeBean{" +
                "stratTimeLong=" + stratTimeLong +
                ", endTimeLong=" + endTimeLong +
                '}';
    }
}
