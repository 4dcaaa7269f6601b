/*
 * Shows the signed-in user's profile from the shared PeldarelApplication.userInfoEntity and lets
 * the user change the avatar, nickname and company. Nickname and company edits open
 * EditPersonalInfoActivity with a type flag (0 for nickname, 1 for company). The results come back
 * as EventBus events, which eventPost writes into both the views and the shared entity. An avatar
 * change picks and crops one image, uploads it as multipart through
 * PeldarelService.changePersonAvatar, and on success updates the view and the entity. The EventBus
 * registration in onCreate is paired with the unregister in onDestroy.
 */
package cn.com.peldarel.person

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.LoginEntity
import cn.com.peldarel.event.CompanyEventEntity
import cn.com.peldarel.event.NickEventEntity
import cn.com.peldarel.person.edit.EditPersonalInfoActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.util.chooseImageOrVideoToPhoto
import cn.tortaren.www.frame.util.showToast
import com.bumptech.glide.Glide
import com.luck.picture.lib.config.PictureMimeType
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

class PersonalInfoActivity : PeldarelBaseActivity<PersonalInfoActivityContract.PersonalInfoActivityContractPresenter, PersonalInfoActivityContract.PersonalInfoActivityContractView>(),PersonalInfoActivityContract.PersonalInfoActivityContractView {

    /**
     * Lazy, so one dialog instance is created on first upload and reused for later ones; its label
     * is the uploading string followed by "...".
     */
    private val loadingDialog by lazy {
        LoadingFragmentDialog.getInstance(getString(R.string.personal_center_avatar_uploading) + "...")
    }

    /**
     * The presenter is given this activity as its view.
     */
    override fun getPresenterInstance(): PersonalInfoActivityContract.PersonalInfoActivityContractPresenter {
        return PersonalInfoActivityContract.PersonalInfoActivityContractPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_personal_info)

        // Registered before any edit screen can be opened, so CompanyEventEntity and
        // NickEventEntity posts from it reach eventPost.
        EventBus.getDefault().register(this)

        val title = getString(R.string.personal_center_my_info)
        setTitle(title)
        // The default face icon is shown while the avatar loads and if loading it fails.
        Glide.with(this)
            .load(PeldarelApplication.userInfoEntity.avatar)
            .circleCrop()
            .error(R.mipmap.icon_default_face)
            .placeholder(R.mipmap.icon_default_face)
            .into(findViewById<AppCompatImageView>(R.id.faceView))
        // Only registerType 1 replaces the label; any other value keeps the text from the layout.
        if(PeldarelApplication.userInfoEntity.registerType == 1){
            findViewById<AppCompatTextView>(R.id.registerTypeTV).text = getString(R.string.login_register_phone)
        }
        findViewById<AppCompatTextView>(R.id.nicknameView).text = PeldarelApplication.userInfoEntity.nick
        findViewById<AppCompatTextView>(R.id.emailView).text = PeldarelApplication.userInfoEntity.username
        findViewById<AppCompatTextView>(R.id.companyView).text = PeldarelApplication.userInfoEntity.company
        findViewById<LinearLayoutCompat>(R.id.nicknameLayout).setOnClickListener {
            // The content extra is read from the view at click time, so the editor starts from
            // what is on screen, including values already updated by eventPost.
            val intent = Intent(this, EditPersonalInfoActivity::class.java)
            intent.putExtra("title", getString(R.string.personal_center_modify_nick_name))
            intent.putExtra("type", 0)
            intent.putExtra("content", findViewById<AppCompatTextView>(R.id.nicknameView).text.toString())
            startActivity(intent)
        }
        findViewById<LinearLayoutCompat>(R.id.companyLayout).setOnClickListener {
            val intent = Intent(this, EditPersonalInfoActivity::class.java)
            intent.putExtra("title", getString(R.string.personal_center_set_up_company))
            intent.putExtra("type", 1)
            intent.putExtra("content", findViewById<AppCompatTextView>(R.id.companyView).text.toString())
            startActivity(intent)
        }
        findViewById<LinearLayoutCompat>(R.id.faceLayout).setOnClickListener {
            // Allows at most one image, with round cropping; onResult receives the chosen list and
            // shows the loading dialog before the body is built.
            chooseImageOrVideoToPhoto(PictureMimeType.ofImage(), 1, isEnableCrop = true, isOpenRoundCrop = true, onResult = { selectList ->
                supportFragmentManager.beginTransaction().add(loadingDialog,"loading").commitAllowingStateLoss()
                val params = mutableMapOf<String, RequestBody>()
                if(!selectList.isNullOrEmpty()){
                    // The part name carries the file name for the multipart upload
                    if(selectList[0].cutPath.isNullOrEmpty()){
                        // An uncropped pick has an empty cutPath, so the original realPath file is
                        // uploaded; otherwise the cropped file is sent instead.
                        val file = File(selectList[0].realPath)
                        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                        params.put("file\"; filename=\"${file.name}",requestBody)
                    }else{
                        val file = File(selectList[0].cutPath)
                        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                        params.put("file\"; filename=\"${file.name}",requestBody)
                    }
                }
                if(params.isNotEmpty()){
                    // Sent only when a file was put into params; onComplete closes the loading
                    // dialog that the pick callback opened.
                    sendRequest(
                        this ,
                        true,
                        onNext = {
                            if(it is LoginEntity){
                                // When succ is false, the server's msg is shown as a toast and the
                                // avatar is left unchanged.
                                if(it.succ){
                                    Glide.with(this)
                                        .load(it.data.avatar)
                                        .circleCrop()
                                        .error(R.mipmap.icon_default_face)
                                        .placeholder(R.mipmap.icon_default_face)
                                        .into(findViewById<AppCompatImageView>(R.id.faceView))
                                    // Writing the new URL back keeps the shared entity in step
                                    // with the screen, and "refreshUserInfo" tells other
                                    // subscribers to reload the user data.
                                    PeldarelApplication.userInfoEntity.avatar = it.data.avatar
                                    EventBus.getDefault().post("refreshUserInfo")
                                }else{
                                    showToast(this, it.msg)
                                }
                            }
                        },
                        onError = {
                            it.printStackTrace()
                            showToast(this, getString(R.string.personal_center_modify_failure))
                        },
                        onComplete = {
                            loadingDialog.dismiss()
                        },
                        getRetrofit().create(PeldarelService::class.java).changePersonAvatar(
                            PeldarelApplication.userInfoEntity.id!!,params
                        )
                    )
                }
            })
        }
    }

    /**
     * Runs on the main thread, so views can be set directly; messages of any type other than the
     * two entity types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message:Any){
        if(message is CompanyEventEntity){
            findViewById<AppCompatTextView>(R.id.companyView).text = message.company
            PeldarelApplication.userInfoEntity.company = message.company
        }else if(message is NickEventEntity){
            findViewById<AppCompatTextView>(R.id.nicknameView).text = message.nickname
            PeldarelApplication.userInfoEntity.nick = message.nickname
            EventBus.getDefault().post("refreshUserInfo")
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to the destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
