/*
 * Holds a WAN entry's id, type and name; the no-argument constructor keeps the defaults.
 */
package hik.wireless.acap.bean

/**
 * @ClassName: ACAPWanBean
 */
class ACAPWanBean {
	var type = ""
	var name = ""
	var id = 0

	constructor() {}

	constructor(id: Int, type: String, name: String) {
		this.id = id
		this.type = type
		this.name = name
	}
}
