package hik.wireless.common.entity

import android.graphics.drawable.Drawable

/**
 * 工具菜单实体类
 */
class ToolMenuEntity(var mMenuText: String, var mMenuImage: Drawable?)
