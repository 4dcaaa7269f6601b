/*
 * Builds a bottom-sheet menu of actions for the post shown in a DetailActivity and handles each
 * action the user picks. All of the setup happens in the constructor, and show() only displays the
 * result. The constructor inflates the layout and sizes the window. It then picks which entries
 * are visible from mData's push status, platform source and permalink, and narrows the delete and
 * edit entries by their flags. Finally it attaches the click handlers. Delete and cancel-push
 * report back through onDelete, with true for delete and false for cancel. Edit and repost open
 * ReleaseActivity carrying mData, and the open entry launches a VIEW intent on the permalink.
 */
package cn.com.peldarel.detail

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.constant.isHaveExamineErrPost
import cn.com.peldarel.constant.isPushContent
import cn.com.peldarel.release.ReleaseActivity
import cn.com.peldarel.utils.getCurrOauthTypeName
import cn.tortaren.www.frame.util.showToast
import java.io.Serializable

/**
 * enableDelete defaults to true and can only hide the delete entry, never add it. onDelete runs
 * only from a confirmed alert: true after a delete confirmation, false after a cancel-push
 * confirmation.
 */
class DetailMoreDialog(mActivity: DetailActivity,
                       enableDelete: Boolean = true,
                       onDelete: (Boolean) -> Unit) {

    private lateinit var currActivity: DetailActivity

    /**
     * Assigned first in init, so every click handler below that dismisses the sheet refers to this
     * one instance.
     */
    private lateinit var dialog: Dialog

    init {
        dialog = Dialog(mActivity, R.style.SendPlatformDialogTheme)
        val dialogView = View.inflate(mActivity, R.layout.dialog_detail_more, null)
        dialog.setContentView(dialogView)

        // The window may be null before the dialog is shown, hence the safe calls; if it is null
        // the sheet keeps the theme's default position and size.
        val dialogWindow = dialog.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setWindowAnimations(R.style.main_menu_animStyle)

        // Full screen width and only as tall as the visible entries, so hiding entries below
        // shrinks the sheet.
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        currActivity = mActivity

        // The elvis binds tighter than !=, so this reads (source ?: "") != "". With no source, the
        // open entry keeps the layout's own text; otherwise the platform name is formatted into
        // the label.
        if (mActivity.mData.oauthUser?.source ?: "" != "") {
            dialog.findViewById<AppCompatTextView>(R.id.openAppView)
                    .text = String.format(mActivity.getString(R.string.post_in_platform_open),
                    getCurrOauthTypeName(mActivity, mActivity.mData.oauthUser?.source ?: ""))
        }
        // Status "100" offers cancel-push and edit-and-repost only; delete, edit and open are
        // hidden.
        if (mActivity.mData.pushStatus == "100") {
            dialog.findViewById<AppCompatTextView>(R.id.deleteView).setVisibility(View.GONE)
            dialog.findViewById<AppCompatTextView>(R.id.cancelPushView).setVisibility(View.VISIBLE)
            dialog.findViewById<AppCompatTextView>(R.id.editView).setVisibility(View.GONE)
            dialog.findViewById<AppCompatTextView>(R.id.editAndRepostView).setVisibility(View.VISIBLE)
            dialog.findViewById<AppCompatTextView>(R.id.openAppView).setVisibility(View.GONE)

        } else if (mActivity.mData.pushStatus == "101") {
            // Status "101" offers cancel-push, plus edit unless the source is PODCAST.
            dialog.findViewById<AppCompatTextView>(R.id.deleteView).setVisibility(View.GONE)
            dialog.findViewById<AppCompatTextView>(R.id.cancelPushView).setVisibility(View.VISIBLE)
            dialog.findViewById<AppCompatTextView>(R.id.openAppView).setVisibility(View.GONE)
            dialog.findViewById<AppCompatTextView>(R.id.editAndRepostView).setVisibility(View.GONE)
            if (mActivity.mData.oauthUser?.source ?: "" == "PODCAST") {
                dialog.findViewById<AppCompatTextView>(R.id.editView).setVisibility(View.GONE)
            } else {
                dialog.findViewById<AppCompatTextView>(R.id.editView).setVisibility(View.VISIBLE)

            }

        } else if (mActivity.mData.pushStatus == "1") {
            // Status "1" offers delete and edit-and-repost, and open only when a permalink exists.
            dialog.findViewById<AppCompatTextView>(R.id.cancelPushView).setVisibility(View.GONE)
            dialog.findViewById<AppCompatTextView>(R.id.editView).setVisibility(View.GONE)
            dialog.findViewById<AppCompatTextView>(R.id.editAndRepostView).setVisibility(View.VISIBLE)
            dialog.findViewById<AppCompatTextView>(R.id.deleteView).setVisibility(View.VISIBLE)

            if (mActivity.mData.permalink.isNullOrEmpty()) {
                dialog.findViewById<AppCompatTextView>(R.id.openAppView).setVisibility(View.GONE)
            } else {
                // For BILIBILI, open is shown only while bilibiliAuditStatus is "0". Any other
                // audit value, or a null one, hides it.
                if (mActivity.mData.oauthUser?.source ?: ""=="BILIBILI"){
                    if (mActivity.mData.bilibiliAuditStatus=="0"){
                        dialog.findViewById<AppCompatTextView>(R.id.openAppView).setVisibility(View.VISIBLE)
                    }else{
                        dialog.findViewById<AppCompatTextView>(R.id.openAppView).setVisibility(View.GONE)
                    }
                }else{
                    dialog.findViewById<AppCompatTextView>(R.id.openAppView).setVisibility(View.VISIBLE)
                }
            }
        } else {
            // Every other status, including null, offers delete and edit-and-repost only.
            dialog.findViewById<AppCompatTextView>(R.id.editAndRepostView).setVisibility(View.VISIBLE)
            dialog.findViewById<AppCompatTextView>(R.id.cancelPushView).setVisibility(View.GONE)
            dialog.findViewById<AppCompatTextView>(R.id.editView).setVisibility(View.GONE)
            dialog.findViewById<AppCompatTextView>(R.id.deleteView).setVisibility(View.VISIBLE)
            dialog.findViewById<AppCompatTextView>(R.id.openAppView).setVisibility(View.GONE)
        }

        // A second pass over the result above: delete stays visible only if the status branch
        // showed it and enableDelete is true. For example, status "1" with enableDelete false ends
        // with delete hidden.
        if (enableDelete && dialog.findViewById<AppCompatTextView>(R.id.deleteView).visibility == View.VISIBLE) {
            dialog.findViewById<AppCompatTextView>(R.id.deleteView).setVisibility(View.VISIBLE)
        } else {
            dialog.findViewById<AppCompatTextView>(R.id.deleteView).setVisibility(View.GONE)
        }

        // The same second pass for edit, using mData.enableEdite. For example, status "101" from a
        // non-PODCAST source with enableEdite false ends with edit hidden.
        if (mActivity.mData.enableEdite && dialog.findViewById<AppCompatTextView>(R.id.editView).visibility == View.VISIBLE) {
            dialog.findViewById<AppCompatTextView>(R.id.editView).setVisibility(View.VISIBLE)
        } else {
            dialog.findViewById<AppCompatTextView>(R.id.editView).setVisibility(View.GONE)
        }


        // The sheet is closed only when the user confirms; choosing cancel in the alert leaves the
        // sheet open.
        dialog.findViewById<AppCompatTextView>(R.id.cancelPushView).setOnClickListener {
            AlertDialog.Builder(mActivity)
                    .setMessage(mActivity.getString(R.string.affirm_cancel_hint))
                    .setPositiveButton(mActivity.getString(R.string.define)) { di, _ ->
                        onDelete(false)
                        dialog.dismiss()
                        di.dismiss()
                    }
                    .setNegativeButton(mActivity.getString(R.string.cancel)) { di, _ ->
                        di.dismiss()
                    }.create().show()
        }

        dialog.findViewById<AppCompatTextView>(R.id.cancelView).setOnClickListener {
            dialog.dismiss()
        }

        // The rules that chose visibility are not rechecked here apart from enableDelete; this
        // handler only builds the confirmation.
        dialog.findViewById<AppCompatTextView>(R.id.deleteView).setOnClickListener {
            if (!enableDelete) return@setOnClickListener
            // These four sources get a platform-specific warning. The if/else ends before .format,
            // so the format call applies only to the non-"2" message, and status "2" shows the
            // plain confirmation unformatted.
            if (mActivity.mData.oauthUser?.source ?: "" == "YANGSHIPIN"
                    || mActivity.mData.oauthUser?.source ?: "" == "INSTAGRAM"
                    || mActivity.mData.oauthUser?.source ?: "" == "DOUYIN"
                    || mActivity.mData.oauthUser?.source ?: "" == "TIKTOK") {
                AlertDialog.Builder(mActivity)
                        .setMessage(if (mActivity.mData.pushStatus == "2") mActivity.getString(R.string.post_confirm_delete_hint) else mActivity.getString(R.string.delete_post_hint_about_platform)
                                .format(getCurrOauthTypeName(mActivity, mActivity.mData.oauthUser?.source ?: "")))
                        .setPositiveButton(mActivity.getString(R.string.define)) { di, _ ->
                            onDelete(true)
                            di.dismiss()
                            dialog.dismiss()
                        }
                        .setNegativeButton(mActivity.getString(R.string.cancel)) { di, _ ->
                            di.dismiss()
                        }.create().show()
            } else {
                // All other sources use the generic hint, with the platform name formatted in
                // unless the status is "2".
                AlertDialog.Builder(mActivity)
                        .setMessage(if (mActivity.mData.pushStatus == "2") mActivity.getString(R.string.post_confirm_delete_hint) else
                            mActivity.getString(R.string.delete_post_hint).let { hint ->
                                hint.format(getCurrOauthTypeName(mActivity, mActivity.mData.oauthUser?.source
                                        ?: ""))
                            })
                        .setPositiveButton(mActivity.getString(R.string.define)) { di, _ ->
                            onDelete(true)
                            di.dismiss()
                            dialog.dismiss()
                        }
                        .setNegativeButton(mActivity.getString(R.string.cancel)) { di, _ ->
                            di.dismiss()
                        }.create().show()
            }
            // Runs as soon as the alert is shown, without waiting for the answer, so the sheet
            // closes whether the user confirms or cancels the delete.
            dialog.dismiss()
        }

        dialog.findViewById<AppCompatTextView>(R.id.editView).setOnClickListener {
            // Repeats the enableEdite check from the visibility pass, so the handler does nothing
            // when editing is disabled even if it is triggered.
            if (!mActivity.mData.enableEdite) return@setOnClickListener
            // Editing and reposting are refused while `isPushContent` or
            // `isHaveExamineErrPost` is true, and the sheet stays open.
            if (isPushContent || isHaveExamineErrPost) {
                showToast(mActivity, mActivity.getString(R.string.draft_publishing_or_pending_post_cannot_operate))
            } else {
                val intent = Intent(mActivity, ReleaseActivity::class.java)
                // Put each pair into the intent with the extra type matching its value
                for (pair in arrayOf<Pair<String, Any>>("isEdit" to true, "data" to mActivity.mData)) {
                    // Branches are tried in order and the first match wins: a String is caught by
                    // the CharSequence branch, and a value that is both Serializable and
                    // Parcelable goes in as Serializable. A value matching no branch adds no
                    // extra.
                    when (val value = pair.second) {
                        is Int -> intent.putExtra(pair.first, value)
                        is Long -> intent.putExtra(pair.first, value)
                        is CharSequence -> intent.putExtra(pair.first, value)
                        is String -> intent.putExtra(pair.first, value)
                        is Float -> intent.putExtra(pair.first, value)
                        is Double -> intent.putExtra(pair.first, value)
                        is Char -> intent.putExtra(pair.first, value)
                        is Short -> intent.putExtra(pair.first, value)
                        is Boolean -> intent.putExtra(pair.first, value)
                        is Serializable -> intent.putExtra(pair.first, value)
                        is Bundle -> intent.putExtra(pair.first, value)
                        is Parcelable -> intent.putExtra(pair.first, value)
                        is Array<*> -> when {
                            // Object arrays are cast and stored as a Serializable extra, not as
                            // typed array extras. An array of any other element type matches none
                            // of the three cases and adds nothing.
                            value.isArrayOf<CharSequence>() -> intent.putExtra(pair.first, value as Serializable)
                            value.isArrayOf<String>() -> intent.putExtra(pair.first, value as Serializable)
                            value.isArrayOf<Parcelable>() -> intent.putExtra(pair.first, value as Serializable)
                        }
                        is IntArray -> intent.putExtra(pair.first, value)
                        is LongArray -> intent.putExtra(pair.first, value)
                        is FloatArray -> intent.putExtra(pair.first, value)
                        is DoubleArray -> intent.putExtra(pair.first, value)
                        is CharArray -> intent.putExtra(pair.first, value)
                        is ShortArray -> intent.putExtra(pair.first, value)
                        is BooleanArray -> intent.putExtra(pair.first, value)
                    }
                }
                // The sheet is dismissed only after the launch succeeds; in the toast branch it
                // stays open.
                mActivity.startActivity(intent)
                dialog.dismiss()
            }
        }

        // Same flow as edit, but the intent carries "isRePost" instead of "isEdit" and
        // mData.enableEdite is not checked.
        dialog.findViewById<AppCompatTextView>(R.id.editAndRepostView).setOnClickListener {
            if (isPushContent || isHaveExamineErrPost) {
                showToast(mActivity, mActivity.getString(R.string.draft_publishing_or_pending_post_cannot_operate))
            } else {
                val intent = Intent(mActivity, ReleaseActivity::class.java)
                // Put each pair into the intent with the extra type matching its value
                for (pair in arrayOf<Pair<String, Any>>("isRePost" to true, "data" to mActivity.mData)) {
                    // Same type dispatch as in the edit handler, with the same ordering rules.
                    when (val value = pair.second) {
                        is Int -> intent.putExtra(pair.first, value)
                        is Long -> intent.putExtra(pair.first, value)
                        is CharSequence -> intent.putExtra(pair.first, value)
                        is String -> intent.putExtra(pair.first, value)
                        is Float -> intent.putExtra(pair.first, value)
                        is Double -> intent.putExtra(pair.first, value)
                        is Char -> intent.putExtra(pair.first, value)
                        is Short -> intent.putExtra(pair.first, value)
                        is Boolean -> intent.putExtra(pair.first, value)
                        is Serializable -> intent.putExtra(pair.first, value)
                        is Bundle -> intent.putExtra(pair.first, value)
                        is Parcelable -> intent.putExtra(pair.first, value)
                        is Array<*> -> when {
                            value.isArrayOf<CharSequence>() -> intent.putExtra(pair.first, value as Serializable)
                            value.isArrayOf<String>() -> intent.putExtra(pair.first, value as Serializable)
                            value.isArrayOf<Parcelable>() -> intent.putExtra(pair.first, value as Serializable)
                        }
                        is IntArray -> intent.putExtra(pair.first, value)
                        is LongArray -> intent.putExtra(pair.first, value)
                        is FloatArray -> intent.putExtra(pair.first, value)
                        is DoubleArray -> intent.putExtra(pair.first, value)
                        is CharArray -> intent.putExtra(pair.first, value)
                        is ShortArray -> intent.putExtra(pair.first, value)
                        is BooleanArray -> intent.putExtra(pair.first, value)
                    }
                }
                // As with edit, the sheet closes only on this launch path.
                mActivity.startActivity(intent)
                dialog.dismiss()
            }
        }

        dialog.findViewById<AppCompatTextView>(R.id.openAppView).setOnClickListener {
            // A scheduled VK post with status "1" cannot be opened: only a toast is shown, and the
            // sheet stays open.
            if (mActivity.mData.pushType == "schedule" && mActivity.mData.socialPlatform == "VK" && mActivity.mData.pushStatus == "1") {
                showToast(mActivity, mActivity.getString(R.string.post_vk_limit_not_open))
                return@setOnClickListener
            }

            // The intent names no target class, so the system picks whichever app handles the
            // permalink's URI.
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            // A null permalink becomes an empty string here, so the prefix check below needs no
            // null handling.
            val contentUrl = mActivity.mData.permalink.let {
                it ?: ""
            }
            if (contentUrl.startsWith("Http")) {
                mActivity.mData.permalink = contentUrl.replaceFirst("Http", "http")
            }
            // Reads back from mData, so the URI uses the rewritten value whenever the prefix was
            // changed above.
            val contentUrlUri = Uri.parse(mActivity.mData.permalink.toString())
            intent.data = contentUrlUri
            mActivity.startActivity(intent)
            dialog.dismiss()
        }
    }

    /**
     * Shows the sheet as built in init. Visibility reflects mData at construction time, so a
     * changed mData needs a new instance.
     */
    fun show() {
        dialog.show()
    }
}
