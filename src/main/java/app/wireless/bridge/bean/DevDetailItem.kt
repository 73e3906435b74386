package app.wireless.bridge.bean

/** A row of the bridge details list: the peer bridge the model builds. */
typealias DevDetailItem = app.base.res.entity.EndToEndDev
