/*
 * When the scene-ready event fires, it asks for camera permission and then opens a preview for the
 * controller's scene. Level 0 scenes go to ProtoPreviewActivity with explicit extras. Other levels
 * go to CoRecordPreviewActivity. Both get the same source info.
 */
package com.iqiyi.pizza.discovery.topic

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Parcelable
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.edit.corecord.CoRecordPreviewActivity
import com.iqiyi.pizza.scene.ProtoPreviewActivity

internal class SceneReadyObserver(private val activity: TopicDetailActivity) : Observer<Void> {

    override fun onChanged(t: Void?) {
        // If the controller holds no scene, nothing happens.
        activity.viewController.scene?.let { scene ->
            activity.requestCameraPermission {
                if (scene.level == 0) {
                    val intent = Intent(activity, ProtoPreviewActivity::class.java)
                    // The scene must implement Parcelable; otherwise this cast throws
                    // ClassCastException.
                    intent.putExtra("scene_proto", scene as Parcelable)
                    intent.putExtra("extra_show_co_shoot", false)
                    intent.putExtra("source_info", SourceInfo("scene_velist",
                            "scene_velblk", "same_video"))
                    if(activity !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } else {
                    CoRecordPreviewActivity.start(activity, scene,
                            SourceInfo("scene_velist", "scene_velblk", "same_video"))
                }
            }
        }
    }

}
