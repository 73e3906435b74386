/*
 * Pairs a menu label with an optional drawable image.
 */
package hik.wireless.router.entity

import android.graphics.drawable.Drawable

class ToolMenuEntity(var mMenuText:String, var mMenuImage:Drawable?)
