package hik.wireless.main.devicelist

import app.sadp.SadpDeviceInfo

class DeviceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Swapped arguments sort descending by hasWirelessSetting; other element types throw
        // ClassCastException.
        return compareValues(
            (o2 as SadpDeviceInfo).hasWirelessSetting(),
            (o1 as SadpDeviceInfo).hasWirelessSetting()
        )
    }
}
