/*
 * Exposes a bridge topology fragment's views as Fragment extension properties. These are a title
 * bar, device type text, warning and setting controls, an empty hint, a SwipeRefreshLayout, a
 * CustomBezierView link area, one central bridge node and four camera bridge nodes. Each node has
 * a layout, a tag image and a text. Every getter calls requireView() and then findViewById, so it
 * works only while the fragment has a view.
 */
package kotlinx.android.synthetic.main.bri_fragment_mywifi

import androidx.fragment.app.Fragment
import com.hikvision.hikwifi.R

// Views of layout bri_fragment_mywifi that its screen reaches by id name
val Fragment.title_layout: android.widget.RelativeLayout get() = requireView().findViewById(R.id.title_layout)
/**
 * requireView() throws IllegalStateException when the fragment has no view, so reading any of
 * these properties before the view exists or after it is destroyed fails at once.
 */
val Fragment.title_left_btn: android.widget.ImageView get() = requireView().findViewById(R.id.title_left_btn)
val Fragment.device_type_text: android.widget.TextView get() = requireView().findViewById(R.id.device_type_text)
val Fragment.warn_layout: android.widget.LinearLayout get() = requireView().findViewById(R.id.warn_layout)
val Fragment.setting_btn: android.widget.ImageView get() = requireView().findViewById(R.id.setting_btn)
val Fragment.empty_hint_txt: android.widget.TextView get() = requireView().findViewById(R.id.empty_hint_txt)
val Fragment.refresh_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.central_bridge_layout: android.widget.LinearLayout get() = requireView().findViewById(R.id.central_bridge_layout)
val Fragment.central_bridge_tag_img: android.widget.ImageView get() = requireView().findViewById(R.id.central_bridge_tag_img)
val Fragment.central_bridge_text: android.widget.TextView get() = requireView().findViewById(R.id.central_bridge_text)
/**
 * connect_link_layout is typed as CustomBezierView. The getter's declared type makes findViewById
 * cast to it, throwing ClassCastException if the id holds another view class.
 */
val Fragment.connect_link_layout: hik.wireless.bridge.ui.widget.CustomBezierView get() = requireView().findViewById(R.id.connect_link_layout)
val Fragment.line3: android.view.View get() = requireView().findViewById(R.id.line3)
/**
 * The four camera nodes are numbered 1 to 4, with matching layout, tag image and text ids; a fifth
 * node would need three more properties and ids.
 */
val Fragment.camera_bridge_layout1: android.widget.LinearLayout get() = requireView().findViewById(R.id.camera_bridge_layout1)
val Fragment.camera_bridge_tag1_img: android.widget.ImageView get() = requireView().findViewById(R.id.camera_bridge_tag1_img)
val Fragment.camera_bridge_text1: android.widget.TextView get() = requireView().findViewById(R.id.camera_bridge_text1)
val Fragment.camera_bridge_layout2: android.widget.LinearLayout get() = requireView().findViewById(R.id.camera_bridge_layout2)
val Fragment.camera_bridge_tag2_img: android.widget.ImageView get() = requireView().findViewById(R.id.camera_bridge_tag2_img)
val Fragment.camera_bridge_text2: android.widget.TextView get() = requireView().findViewById(R.id.camera_bridge_text2)
val Fragment.camera_bridge_layout3: android.widget.LinearLayout get() = requireView().findViewById(R.id.camera_bridge_layout3)
val Fragment.camera_bridge_tag3_img: android.widget.ImageView get() = requireView().findViewById(R.id.camera_bridge_tag3_img)
val Fragment.camera_bridge_text3: android.widget.TextView get() = requireView().findViewById(R.id.camera_bridge_text3)
val Fragment.camera_bridge_layout4: android.widget.LinearLayout get() = requireView().findViewById(R.id.camera_bridge_layout4)
val Fragment.camera_bridge_tag4_img: android.widget.ImageView get() = requireView().findViewById(R.id.camera_bridge_tag4_img)
val Fragment.camera_bridge_text4: android.widget.TextView get() = requireView().findViewById(R.id.camera_bridge_text4)
