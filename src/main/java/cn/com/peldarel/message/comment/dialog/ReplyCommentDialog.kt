/*
 * A bottom-anchored reply dialog that collects text, emoji, one optional image or GIF, and a sign
 * flag, then posts a reply to the given comment. Pressing send shows the loading dialog and picks
 * a path. If media is attached, submitPhoto uploads it first and then calls postComment with the
 * returned URL. Otherwise postComment is called directly. photoPath and gifPath are the state
 * shared between the picker, the send button and setPostState. Requests go out only when the host
 * activity is a MessageActivity or a CommentDetailActivity.
 */
package cn.com.peldarel.message.comment.dialog

import android.app.Dialog
import android.content.Context.INPUT_METHOD_SERVICE
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.FacebookCommentListBean
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.PostCommentParameter
import cn.com.peldarel.api.UploadEntity
import cn.com.peldarel.message.MessageActivity
import cn.com.peldarel.message.comment.detail.CommentDetailActivity
import cn.com.peldarel.utils.emojiList
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.util.chooseImageOrVideoToPhoto
import cn.tortaren.www.frame.util.showToast
import com.bumptech.glide.Glide
import com.luck.picture.lib.config.PictureMimeType
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.yalantis.ucrop.util.FileUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The constructor builds and wires the whole dialog at once, but nothing appears until show() is
 * called. type is passed unchanged into PostCommentParameter, and the bean supplies the hint name,
 * the comment id and the isDeal flag.
 */
class ReplyCommentDialog constructor(
    private val mActivity: AppCompatActivity,
    type: String,
    mFacebookCommentListBean: FacebookCommentListBean,
) {
    /**
     * Every view is found again through dialog.findViewById each time it is used, so no view
     * references are cached.
     */
    private val dialog: Dialog
    /**
     * This is true while the emoji panel has been opened from the emoji button and that button
     * shows the keyboard icon.
     */
    private var isShowEmoji = false
    /**
     * photoPath and gifPath are filled by the picker, and at most one of them is non-empty at a
     * time. Which one is set decides the send branch and the isGif flag.
     */
    private var photoPath = ""
    /**
     * This mirrors the intended checked state of signRB, so the radio button can be unchecked by a
     * click.
     */
    private var isSign = true
    private var gifPath = ""
    /**
     * This holds the reply field's input type, read once during construction.
     */
    var inType = -1
    /**
     * This holds the multipart parts for one upload. It is cleared at the start of each
     * submitPhoto call.
     */
    val map = LinkedHashMap<String, RequestBody>()
    /**
     * One loading dialog is shared by the whole send flow. It is shown on send and dismissed by
     * whichever callback ends the flow.
     */
    private val loadDialog = LoadingFragmentDialog.getInstance(
        "发布中...",
        false
    )

    init {
        val contentView = View.inflate(mActivity, R.layout.dialog_reply_comment, null)
        dialog = Dialog(mActivity, R.style.ReviewOpinionDialogTheme)
        dialog.setContentView(contentView)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.main_menu_animStyle)
        // Filling the whole window lets the layout's blank emptyV area cover the rest of the
        // screen, where a tap dismisses the dialog.
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        initGridviewAdapter()
        initListener()

        // The reply field takes focus at once, so typing can start as soon as the dialog is shown.
        dialog.findViewById<AppCompatEditText>(R.id.replyET).isFocusable = true
        dialog.findViewById<AppCompatEditText>(R.id.replyET).isFocusableInTouchMode = true
        dialog.findViewById<AppCompatEditText>(R.id.replyET).requestFocus()
        dialog.findViewById<AppCompatEditText>(R.id.replyET).hint =
            "回复${mFacebookCommentListBean.name}"
        this.inType = dialog.findViewById<AppCompatEditText>(R.id.replyET).inputType
        // The loading dialog is shown before the branch is chosen, so every branch below must
        // dismiss it on each ending path.
        dialog.findViewById<AppCompatTextView>(R.id.sendTV).setOnClickListener {
            loadDialog.show(mActivity.supportFragmentManager, "Loading")

            // A picked JPEG gives photoPath = path and gifPath = "", so this branch uploads with
            // isGif false. A picked GIF takes the next branch. With no media, postComment receives
            // two empty strings.
            if (photoPath.isNotEmpty()) {
                submitPhoto(mFacebookCommentListBean, type, false, photoPath)
            } else if (gifPath.isNotEmpty()) {
                submitPhoto(mFacebookCommentListBean, type, true, gifPath)
            } else {
                postComment(mFacebookCommentListBean, type, photoPath, gifPath)
            }
        }
    }

    /**
     * 初始化GridViewAdapter
     */
    private fun initGridviewAdapter() {
        // ArrayAdapter is given only a layout id here, so that layout's root must be a TextView
        // showing each emoji string.
        dialog.findViewById<GridView>(R.id.emojiGV).adapter =
            ArrayAdapter(
                mActivity, R.layout.adapter_reply_comment_emoji, emojiList
            )
    }

    /**
     * All click, text and key handlers are set up here. It is called once from init, after the
     * emoji adapter is set.
     */
    fun initListener() {
        //点击空白处后，隐藏该窗口
        dialog.findViewById<View>(R.id.emptyV).setOnClickListener {
            closeKeyboard()
            dialog.dismiss()
        }
        //点击图片隐藏
        dialog.findViewById<AppCompatImageView>(R.id.photoIV).setOnClickListener {
            // Tapping the preview clears the attachment exactly like the delete icon. After both
            // paths are cleared, setPostState may disable send again.
            dialog.findViewById<AppCompatImageView>(R.id.photoIV).visibility = View.GONE
            dialog.findViewById<AppCompatImageView>(R.id.deleteIV).visibility = View.GONE
            photoPath = ""
            gifPath = ""
            setPostState()
        }
        //点击删除隐藏图片
        dialog.findViewById<AppCompatImageView>(R.id.deleteIV)
            .setOnClickListener {
                dialog.findViewById<AppCompatImageView>(R.id.photoIV).visibility =
                    View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.deleteIV)
                    .visibility = View.GONE

                photoPath = ""
                gifPath = ""
                setPostState()
            }
        // 选择图片
        dialog.findViewById<AppCompatImageView>(R.id.choosePhotoIV)
            .setOnClickListener {

                // The keyboard and the emoji panel are closed before the picker opens, so neither
                // covers it. The picker is limited to images and to one item.
                closeKeyboard()
                dialog.findViewById<ConstraintLayout>(R.id.emojiCL).visibility = View.GONE
                mActivity.chooseImageOrVideoToPhoto(
                    PictureMimeType.ofImage(),
                    1
                ) {
                    // The MIME type picks the slot. "image/gif" fills gifPath and clears
                    // photoPath, and anything else does the reverse, which keeps the two paths
                    // exclusive.
                    if (it!![0].mimeType == "image/gif") {
                        gifPath = it[0].path
                        photoPath = ""
                        Glide.with(mActivity)
                            .load(gifPath)
                            .centerCrop()
                            .error(R.mipmap.icon_default_img)
                            .placeholder(R.mipmap.icon_default_img)
                            .into(dialog.findViewById<AppCompatImageView>(R.id.photoIV))
                    } else {
                        photoPath = it[0].path
                        gifPath = ""
                        Glide.with(mActivity)
                            .load(photoPath)
                            .centerCrop()
                            .error(R.mipmap.icon_default_img)
                            .placeholder(R.mipmap.icon_default_img)
                            .into(dialog.findViewById<AppCompatImageView>(R.id.photoIV))
                    }
                    // The preview and delete icon are shown only after a pick. setPostState then
                    // enables send even when the text is empty.
                    dialog.findViewById<AppCompatImageView>(R.id.photoIV)
                        .visibility =
                        View.VISIBLE
                    dialog.findViewById<AppCompatImageView>(R.id.deleteIV)
                        .visibility = View.VISIBLE
                    Log.e(
                        "TAG",
                        "gifPath=$gifPath    photoPath=$photoPath     photoPath.uri = ${
                            FileUtils.getPath(mActivity, Uri.parse(photoPath))
                        }    gifPath.uri = ${
                            FileUtils.getPath(mActivity, Uri.parse(gifPath))
                        }    "
                    )
                    setPostState()
                }
            }
        //点击表情
        dialog.findViewById<AppCompatImageView>(R.id.emojiIV)
            .setOnClickListener {
                // The emoji button toggles. From emoji mode it returns to the keyboard and the
                // emoji icon. Otherwise it hides the keyboard, shows emojiCL and switches to the
                // keyboard icon.
                if (isShowEmoji) {
                    isShowEmoji = false
                    dialog.findViewById<AppCompatImageView>(R.id.emojiIV)
                        .setImageResource(R.mipmap.icon_emoji)
                    openKeyboard()
                } else {
                    isShowEmoji = true
                    closeKeyboard()
                    dialog.findViewById<ConstraintLayout>(R.id.emojiCL).visibility =
                        View.VISIBLE
                    dialog.findViewById<AppCompatImageView>(R.id.emojiIV)
                        .setImageResource(R.mipmap.icon_keyboard)
                }
            }
        // A radio button normally only checks on click. Flipping isSign and forcing isChecked to
        // match turns signRB into an on/off toggle.
        dialog.findViewById<AppCompatRadioButton>(R.id.signRB).setOnClickListener {
            if (isSign) {
                dialog.findViewById<AppCompatRadioButton>(R.id.signRB).isChecked = false
                isSign = false
            } else {
                dialog.findViewById<AppCompatRadioButton>(R.id.signRB).isChecked = true
                isSign = true
            }
        }
        //点击每一位置表情后，插入到EditText光标处
        dialog.findViewById<GridView>(R.id.emojiGV).setOnItemClickListener { parent, view, position, id ->
            // 获取EditText光标所在位置
            val index: Int =
                dialog.findViewById<AppCompatEditText>(R.id.replyET).selectionStart
            // Example: text "abcd" with the cursor at 2 and a two-character emoji E gives mBox1
            // "ab", mBox2 E and mBox3 "cd", so the result is "abEcd".
            val mBox1: String =
                dialog.findViewById<AppCompatEditText>(R.id.replyET).text.toString()
                    .substring(0, index)
            val mBox2: String = emojiList[position]
            val mBox3: String =
                dialog.findViewById<AppCompatEditText>(R.id.replyET).text.toString()
                    .substring(index, dialog.findViewById<AppCompatEditText>(R.id.replyET).text.toString().length)
            val lastStr = mBox1 + mBox2 + mBox3
            dialog.findViewById<AppCompatEditText>(R.id.replyET).setText(lastStr)
            // The cursor moves past the inserted emoji. In the example it goes to 2 + 2 = 4, right
            // after E.
            dialog.findViewById<AppCompatEditText>(R.id.replyET)
                .setSelection(index + emojiList[position].length)
        }
        //点击EditText，表情按钮恢复为表情图标
        dialog.findViewById<AppCompatEditText>(R.id.replyET)
            .setOnClickListener {
                // Tapping the reply field clears emoji mode and puts back the emoji icon, so the
                // next emoji-button tap opens emoji mode again.
                isShowEmoji = false
                dialog.findViewById<ConstraintLayout>(R.id.emojiCL).visibility =
                    View.VISIBLE
                dialog.findViewById<AppCompatImageView>(R.id.emojiIV)
                    .setImageResource(R.mipmap.icon_emoji)
            }
        //根据文本是否为空设置发布按钮是否可点击
        dialog.findViewById<AppCompatEditText>(R.id.replyET)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Every text change re-runs setPostState, so clearing the text can disable send
                // again while no media is attached.
                override fun afterTextChanged(s: Editable?) {
                    setPostState()
                }
            })

        // 删除一个字符
        val keyEventDown = KeyEvent(
            KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_DEL
        )
        val keyEventUp = KeyEvent(
            KeyEvent.ACTION_UP,
            KeyEvent.KEYCODE_DEL
        )
        dialog.findViewById<AppCompatImageView>(R.id.emojiDeleteIV)
            .setOnClickListener {
                // A down/up pair of DEL key events is fed to the reply field. Its own backspace
                // handling then deletes before the cursor and moves the cursor, so no text is
                // edited by hand here.
                dialog.findViewById<AppCompatEditText>(R.id.replyET)
                    .onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown)
                dialog.findViewById<AppCompatEditText>(R.id.replyET)
                    .onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp)
            }
        // Back hides the emoji panel only on events with repeatCount 0, so a held back key does
        // not handle it again for each repeat.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.repeatCount == 0) { // 避免重复
                    dialog.findViewById<ConstraintLayout>(R.id.emojiCL).visibility =
                        View.GONE
                }
            }
            // Returning false leaves the back event unconsumed, so the dialog's own back handling
            // still runs after the panel is hidden.
            false
        }
    }

    /**
     * 设置是否能发送评论
     */
    fun setPostState() {
        // Send is disabled only when the text, photoPath and gifPath are all empty. For example,
        // empty text with a GIF attached keeps send enabled.
        if (
            dialog.findViewById<AppCompatEditText>(R.id.replyET).text.toString()
                .isEmpty()
            && photoPath.isEmpty()
            && gifPath.isEmpty()
        ) {
            dialog.findViewById<AppCompatTextView>(R.id.sendTV).isEnabled =
                false
        } else {
            dialog.findViewById<AppCompatTextView>(R.id.sendTV).isEnabled =
                true
        }
    }

    /**
     * 设置表情界面高度
     */
    fun setEmojiViewHeight(softKeyboardHeight: Int) {
        Log.e("TAG", "setEmojiViewHeight   softKeyboardHeight=$softKeyboardHeight ")

        // Heights of zero or below are ignored, and emojiCL keeps its previous height. A positive
        // value, such as a measured keyboard height of 800, sizes the panel to full width and 800
        // px tall.
        if (softKeyboardHeight > 0) {
            val params =
                LinearLayoutCompat.LayoutParams(MATCH_PARENT, softKeyboardHeight)
            dialog.findViewById<ConstraintLayout>(R.id.emojiCL).layoutParams =
                params
        }
    }

    /**
     * This shows the dialog that init has already built and wired.
     */
    fun show() {
        dialog.show()
    }

    /**
     * Dialog.hide only hides the window. The dialog is not dismissed, so its views and state
     * survive for a later show().
     */
    fun hide() {
        dialog.hide()
    }

    /**
     * 关闭键盘
     */
    private fun closeKeyboard() {
        // The keyboard is hidden using the reply field's window token, so this works even when the
        // activity has no focused view.
        val imm = mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(dialog.findViewById<AppCompatEditText>(R.id.replyET).windowToken, 0)
    }

    /**
     * 关闭当前焦点所在的键盘
     */
    fun hideInput() {
        // This uses the activity's focused view and does nothing when no view has focus.
        if (mActivity.currentFocus != null) {
            val inputManager =
                mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            //强制隐藏键盘
            inputManager.hideSoftInputFromWindow(
                mActivity.currentFocus!!.windowToken,
                0
            )
        }
    }

    /**
     * 打开键盘
     */
    private fun openKeyboard() {
        // Focus is taken back before asking for the keyboard, because a soft-input request needs a
        // focused view to attach to.
        dialog.findViewById<AppCompatEditText>(R.id.replyET).isFocusable = true
        dialog.findViewById<AppCompatEditText>(R.id.replyET).isFocusableInTouchMode = true
        dialog.findViewById<AppCompatEditText>(R.id.replyET).requestFocus()

        val imm = mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(dialog.findViewById<AppCompatEditText>(R.id.replyET), 2)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * 发送评论
     */
    private fun postComment(
        mFacebookCommentListBean: FacebookCommentListBean,
        type: String,
        path: String,
        mGifPath: String
    ) {
        // The comment request is sent only for the two known host types. Both branches build the
        // same PostCommentParameter from the bean id (twice), the reply text, type, signRB's
        // state, false, and the image and GIF URLs.
        if (mActivity is MessageActivity) {
            sendRequest(mActivity as RxAppCompatActivity, false, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        showToast(mActivity, "评论成功")
                        EventBus.getDefault().post("updateCommentList")
                        // The message-center count event is posted only when signRB differs from
                        // the bean's isDeal. For example, isDeal false with the box checked posts
                        // it, while false with the box unchecked does not.
                        if (mFacebookCommentListBean.isDeal !=
                            dialog.findViewById<AppCompatRadioButton>(R.id.signRB).isChecked
                        ) {
                            EventBus.getDefault().post("refreshMessageCenterCount")
                        }
                        dialog.dismiss()
                    } else {
                        showToast(mActivity, it.msg)
                    }
                }
            }, {
                // The third callback closes the loading dialog. That makes this request the end of
                // the send flow, including when it runs after an upload.
                showToast(mActivity, "评论失败")
            }, {
                loadDialog.dismiss()
            }, mActivity.getRequestInstance().create(PeldarelService::class.java).postComment(
                PostCommentParameter(
                    mFacebookCommentListBean.id,
                    dialog.findViewById<AppCompatEditText>(R.id.replyET).text.toString(),
                    mFacebookCommentListBean.id,
                    type,
                    dialog.findViewById<AppCompatRadioButton>(R.id.signRB).isChecked,
                    false,
                    path,
                    mGifPath
                )
            ))
        } else if (mActivity is CommentDetailActivity) {
            // This is the same request and handling as the MessageActivity branch, but for a
            // CommentDetailActivity host.
            sendRequest(mActivity as RxAppCompatActivity, false, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        showToast(mActivity, "评论成功")
                        EventBus.getDefault().post("updateCommentList")
                        if (mFacebookCommentListBean.isDeal !=
                            dialog.findViewById<AppCompatRadioButton>(R.id.signRB).isChecked
                        ) {
                            EventBus.getDefault().post("refreshMessageCenterCount")
                        }
                        dialog.dismiss()
                    } else {
                        showToast(mActivity, it.msg)
                    }
                }
            }, {
                showToast(mActivity, "评论失败")
            }, {
                loadDialog.dismiss()
            }, mActivity.getRequestInstance().create(PeldarelService::class.java).postComment(
                PostCommentParameter(
                    mFacebookCommentListBean.id,
                    dialog.findViewById<AppCompatEditText>(R.id.replyET).text.toString(),
                    mFacebookCommentListBean.id,
                    type,
                    dialog.findViewById<AppCompatRadioButton>(R.id.signRB).isChecked,
                    false,
                    path,
                    mGifPath
                )
            ))
        }

    }

    /**
     * This uploads one local file and then hands the returned URL to postComment. Its final
     * callback is empty, so on the success path the loading dialog stays up until postComment's
     * request closes it.
     */
    private fun submitPhoto(
        mFacebookCommentListBean: FacebookCommentListBean,
        type: String,
        isGif: Boolean,
        path: String
    ) {
        // Clearing the map ensures that only the file being sent now is included, never one left
        // from an earlier attempt.
        map.clear()
        // The picker path is parsed as a URI and resolved to a filesystem path before the file is
        // wrapped as the part body.
        val file = File(FileUtils.getPath(mActivity, Uri.parse(path)))
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The key closes the quoted part name and adds a filename attribute. For example,
        // photo.jpg gives the key file"; filename="photo.jpg.
        map["file\"; filename=\"${file.name}"] = requestBody

        // This collects the review messages for one response. A new string is created on each
        // submitPhoto call.
        var examineErrorMessage = ""
        if (mActivity is MessageActivity) {
            sendRequest(mActivity as RxAppCompatActivity, false, {
                if (it is UploadEntity) {
                    if (it.succ) {
                        // Only the first entry of the success list is checked. An empty list
                        // counts as a failure and ends the flow with a toast.
                        if (it.success!!.size > 0) {
                            // Review errors keep the preview visible but switch it to the failed
                            // icon and drop both paths. Example: errorInfo ["a","b"] builds
                            // "图片审核结果：a,b,", and the substring removes the last comma.
                            if (!it.success!![0].errorInfo.isNullOrEmpty()
                            ) {
                                loadDialog.dismiss()
                                dialog.findViewById<AppCompatImageView>(R.id.photoIV)
                                    .setImageResource(R.mipmap.icon_img_failed)
                                gifPath = ""
                                photoPath = ""
                                examineErrorMessage += "图片审核结果："
                                it.success!![0].errorInfo?.forEach { value ->
                                    examineErrorMessage += "$value,"
                                }
                                showToast(
                                    mActivity,
                                    examineErrorMessage.substring(0, examineErrorMessage.length - 1)
                                )
                                setPostState()
                            } else if (!it.success!![0].runtimeErrorInfo.isNullOrEmpty()) {
                                loadDialog.dismiss()
                                dialog.findViewById<AppCompatImageView>(R.id.photoIV)
                                    .setImageResource(R.mipmap.icon_default_img)
                                dialog.findViewById<AppCompatImageView>(R.id.photoIV)
                                    .visibility =
                                    View.GONE
                                dialog.findViewById<AppCompatImageView>(R.id.deleteIV)
                                    .visibility = View.GONE
                                gifPath = ""
                                photoPath = ""
                                showToast(mActivity, it.success!![0].runtimeErrorInfo.toString())
                                setPostState()
                            } else {
                                // The returned URL goes into the GIF slot or the image slot to
                                // match the file that was picked, and the other slot gets an empty
                                // string.
                                if (isGif) {
                                    postComment(
                                        mFacebookCommentListBean,
                                        type,
                                        "",
                                        it.success!![0].url!!
                                    )
                                } else {
                                    postComment(
                                        mFacebookCommentListBean,
                                        type,
                                        it.success!![0].url!!,
                                        ""
                                    )
                                }
                            }
                        } else {
                            showToast(mActivity, "提交数据失败，请重新提交")
                            loadDialog.dismiss()
                        }
                    } else {
                        // A response with succ false shows the server's msg and ends the flow
                        // here, since postComment is never reached.
                        showToast(mActivity, it.msg)
                        loadDialog.dismiss()
                    }
                }
            }, {
                // This failure callback must dismiss the loading dialog itself, because the final
                // callback below does nothing.
                showToast(mActivity, "提交数据失败，请重新提交")
                loadDialog.dismiss()
            }, {}, mActivity.getRetrofit().create(PeldarelService::class.java)
                .uploadMedia(
                    PeldarelApplication.userInfoEntity.id,
                    map
                )
            )
        } else if (mActivity is CommentDetailActivity) {
            // This is the same upload and handling as the MessageActivity branch, but for a
            // CommentDetailActivity host.
            sendRequest(mActivity as RxAppCompatActivity, false, {
                if (it is UploadEntity) {
                    if (it.succ) {
                        if (it.success!!.size > 0) {
                            if (!it.success!![0].errorInfo.isNullOrEmpty()
                            ) {
                                loadDialog.dismiss()
                                dialog.findViewById<AppCompatImageView>(R.id.photoIV)
                                    .setImageResource(R.mipmap.icon_img_failed)
                                gifPath = ""
                                photoPath = ""
                                examineErrorMessage += "图片审核结果："
                                it.success!![0].errorInfo?.forEach { value ->
                                    examineErrorMessage += "$value,"
                                }
                                showToast(
                                    mActivity,
                                    examineErrorMessage.substring(0, examineErrorMessage.length - 1)
                                )
                                setPostState()
                            } else if (!it.success!![0].runtimeErrorInfo.isNullOrEmpty()) {
                                loadDialog.dismiss()
                                dialog.findViewById<AppCompatImageView>(R.id.photoIV)
                                    .setImageResource(R.mipmap.icon_default_img)
                                dialog.findViewById<AppCompatImageView>(R.id.photoIV)
                                    .visibility =
                                    View.GONE
                                dialog.findViewById<AppCompatImageView>(R.id.deleteIV)
                                    .visibility = View.GONE
                                gifPath = ""
                                photoPath = ""
                                showToast(mActivity, it.success!![0].runtimeErrorInfo.toString())
                                setPostState()
                            } else {
                                if (isGif) {
                                    postComment(
                                        mFacebookCommentListBean,
                                        type,
                                        "",
                                        it.success!![0].url!!
                                    )
                                } else {
                                    postComment(
                                        mFacebookCommentListBean,
                                        type,
                                        it.success!![0].url!!,
                                        ""
                                    )
                                }
                            }
                        } else {
                            showToast(mActivity, "提交数据失败，请重新提交")
                            loadDialog.dismiss()
                        }
                    } else {
                        showToast(mActivity, it.msg)
                        loadDialog.dismiss()
                    }
                }
            }, {
                showToast(mActivity, "提交数据失败，请重新提交")
                loadDialog.dismiss()
            }, {}, mActivity.getRetrofit().create(PeldarelService::class.java)
                .uploadMedia(
                    PeldarelApplication.userInfoEntity.id,
                    map
                )
            )
        }
    }
}
