/*
 * Parcelable holder for a list of per-band advanced radio settings. Each entry holds a frequency
 * band and three boolean feature flags. The outer class writes the list with writeTypedList and
 * reads it back through the inner CREATOR with createTypedArrayList. Each entry writes its band
 * string and then three flag bytes, and its Parcel constructor reads them back in the same order.
 * The empty constructor lets code build an instance and set the list afterwards.
 */
package hik.wireless.baseapi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BssAdvancedCfg implements Parcelable{
    /**
     * A null list is written as null by writeTypedList and comes back null from
     * createTypedArrayList.
     */
    public List<BssAdvancedCfgBean> BssAdvancedCfg;

    public List<BssAdvancedCfgBean> getBssAdvancedCfg() {
        return BssAdvancedCfg;
    }

    public void setBssAdvancedCfg(List<BssAdvancedCfgBean> bssAdvancedCfgBean) {
        this.BssAdvancedCfg = bssAdvancedCfgBean;
    }

    /**
     * Its only constructor takes a Parcel, so code outside can obtain entries only by unparcelling
     * them.
     */
    public static class BssAdvancedCfgBean implements Parcelable{

        public String frequencyBand;
        public boolean TWTEnabled;
        public boolean MUMIMOEnabled;
        public boolean OFDMAEnabled;

        /**
         * The read order must match writeToParcel exactly: band string, then TWT, MU-MIMO and
         * OFDMA. Swapping two reads would silently move flags into the wrong fields.
         */
        public BssAdvancedCfgBean(Parcel in){
            frequencyBand = in.readString();
            // The boolean comes back as true for any nonzero byte, matching the 1 or 0 that
            // writeToParcel writes.
            TWTEnabled = in.readByte() != 0;
            MUMIMOEnabled = in.readByte() != 0;
            OFDMAEnabled = in.readByte() != 0;
        }

        public String getFrequencyBand() {
            return frequencyBand;
        }

        public boolean isMUMIMOEnabled() {
            return MUMIMOEnabled;
        }

        public boolean isOFDMAEnabled() {
            return OFDMAEnabled;
        }

        public boolean isTWTEnabled() {
            return TWTEnabled;
        }

        public void setFrequencyBand(String frequencyBand) {
            this.frequencyBand = frequencyBand;
        }

        public void setMUMIMOEnabled(boolean MUMIMOEnabled) {
            this.MUMIMOEnabled = MUMIMOEnabled;
        }

        public void setOFDMAEnabled(boolean OFDMAEnabled) {
            this.OFDMAEnabled = OFDMAEnabled;
        }

        public void setTWTEnabled(boolean TWTEnabled) {
            this.TWTEnabled = TWTEnabled;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(frequencyBand);
            dest.writeByte((byte) (TWTEnabled ? 1:0));
            dest.writeByte((byte) (MUMIMOEnabled ? 1:0));
            dest.writeByte((byte) (OFDMAEnabled ? 1:0));
        }

        public static final Creator<BssAdvancedCfgBean> CREATOR = new Creator<BssAdvancedCfgBean>() {
            @Override
            public BssAdvancedCfgBean createFromParcel(Parcel in) {
                return new BssAdvancedCfgBean(in);
            }

            @Override
            public BssAdvancedCfgBean[] newArray(int size) {
                return new BssAdvancedCfgBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list's size and then each entry through its own writeToParcel.
        dest.writeTypedList(BssAdvancedCfg);
    }

    /**
     * Starts with a null list until setBssAdvancedCfg is called.
     */
    public BssAdvancedCfg(){

    }

    public BssAdvancedCfg(Parcel in){
        // Uses the inner CREATOR to rebuild each entry, in the same order they were written.
        BssAdvancedCfg = in.createTypedArrayList(BssAdvancedCfgBean.CREATOR);
    }

    public static final Creator<BssAdvancedCfg> CREATOR = new Creator<BssAdvancedCfg>() {
        @Override
        public BssAdvancedCfg createFromParcel(Parcel in) {
            return new BssAdvancedCfg(in);
        }

        @Override
        public BssAdvancedCfg[] newArray(int size) {
            return new BssAdvancedCfg[size];
        }
    };

}
