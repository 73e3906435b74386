/*
 * Holds whether a device needs permission, with its serial number, a code and a category name, and
 * passes them between Android components as a Parcelable. writeToParcel writes the flag as one
 * byte and then three strings. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package hik.wireless.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NeedPermissionEntity implements Parcelable {
	public boolean isNeedPermission;//设备是否需要权限
	public String serialNo;
	public String code;
	public String thirdCategoryName;//设备类型

	public NeedPermissionEntity() {
	}

	public NeedPermissionEntity(Parcel in) {
		// Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
		isNeedPermission = in.readByte() != 0;
		serialNo = in.readString();
		code = in.readString();
		thirdCategoryName = in.readString();
	}

	/**
	 * Parcel unmarshalling looks up this static field by name to build single instances and
	 * arrays.
	 */
	public static final Creator<NeedPermissionEntity> CREATOR = new Creator<NeedPermissionEntity>() {
		@Override
		public NeedPermissionEntity createFromParcel(Parcel in) {
			return new NeedPermissionEntity(in);
		}

		@Override
		public NeedPermissionEntity[] newArray(int size) {
			return new NeedPermissionEntity[size];
		}
	};

	public String getCode() {
		return code;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public String getThirdCategoryName() {
		return thirdCategoryName;
	}

	public boolean isNeedPermission() {
		return isNeedPermission;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNeedPermission(boolean needPermission) {
		isNeedPermission = needPermission;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setThirdCategoryName(String thirdCategoryName) {
		this.thirdCategoryName = thirdCategoryName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the Parcel constructor, or values land in the wrong
		// fields.
		dest.writeByte((byte) (isNeedPermission ? 1 : 0));
		dest.writeString(serialNo);
		dest.writeString(code);
		dest.writeString(thirdCategoryName);
	}

	public NeedPermissionEntity(boolean isNeedPermission, String serialNo, String code, String thirdCategoryName) {
		this.isNeedPermission = isNeedPermission;
		this.serialNo = serialNo;
		this.code = code;
		this.thirdCategoryName = thirdCategoryName;
	}
}
