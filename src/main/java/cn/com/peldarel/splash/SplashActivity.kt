/*
 * Runs the launch screen: it first compares the app's signing digest with a fixed value and, on
 * mismatch, shows a non-cancelable dialog whose only button closes the screen. Otherwise it shows
 * a first-install consent panel while the shared isFirstInstall flag is true. The user must tick
 * the check image, either directly or by tapping the read text, before the submit view clears that
 * flag. Once the flag is false, setHintLayoutState hides the panel and after two seconds opens
 * either IndexActivity or FirstInstallAuthorPlatformActivity, chosen by
 * isFirstInstallAuthorPlatform, then finishes.
 */
package cn.com.peldarel.splash

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.constant.isFirstInstall
import cn.com.peldarel.constant.isFirstInstallAuthorPlatform
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.platform.first.FirstInstallAuthorPlatformActivity
import cn.com.peldarel.protocol.ProtocolActivity
import cn.tortaren.www.frame.util.getSignMd5Str
import cn.tortaren.www.frame.util.showToast
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit

class SplashActivity : PeldarelBaseActivity<SplashContract.SplashPresenter, SplashContract.SplashView>(), SplashContract.SplashView {

    /**
     * Tracks whether the consent check image is in its ticked state; it starts false and is
     * flipped only by the image's click listener.
     */
    var isCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_splash)
        val context = this
        val md5Str = getSignMd5Str(context)
        // On mismatch the method returns before any listener or span is set, so the dialog's exit
        // button is the only way out.
        if(md5Str != "220a91f34d3705d0fe25a0ac07b14f38"){
            val builder = AlertDialog.Builder(context)
            builder.setMessage("您正在使用非正版应用，非正版应用会有多种隐藏风险，为保证你的信息安全，请下载正版应用后继续使用。")
            builder.setPositiveButton("退出"){ dialog,_->
                dialog.dismiss()
                finish()
            }
            builder.setCancelable(false)
            builder.show()
            return
        }
        // Called here for the initial state and again after a successful submit, so a returning
        // user skips the panel and goes straight to the timed navigation.
        setHintLayoutState()
        findViewById<AppCompatTextView>(R.id.readView).setOnClickListener {
            // Forwarding the tap through callOnClick makes the text toggle the check the same way
            // the image does.
            findViewById<AppCompatImageView>(R.id.checkImage).callOnClick()
        }
        findViewById<AppCompatImageView>(R.id.checkImage).setOnClickListener {
            if (isCheck){
                findViewById<AppCompatImageView>(R.id.checkImage).setImageResource(R.mipmap.icon_uncheck)
                isCheck = false
            }else{
                findViewById<AppCompatImageView>(R.id.checkImage).setImageResource(R.mipmap.icon_check)
                isCheck = true
            }
        }
        findViewById<AppCompatTextView>(R.id.submitView).setOnClickListener {
            if (isCheck){
                // Clearing the flag before calling setHintLayoutState makes it take the
                // hide-and-navigate branch.
                isFirstInstall = false
                setHintLayoutState()
            }else{
                showToast(this,"请勾选\"我已全部阅读\"")
            }
        }
        findViewById<AppCompatTextView>(R.id.closeView).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.protocolView).setOnClickListener {
            startActivity(Intent(this,ProtocolActivity::class.java))
        }

        // A transparent highlight stops the tapped span from drawing a selection background.
        findViewById<AppCompatTextView>(R.id.view1).highlightColor = Color.TRANSPARENT
        val textView = findViewById<AppCompatTextView>(R.id.view1)
        val string = "我们依据国家制定的相关法律法规制定了《用户协议与隐私政策》，请您在同意使用前仔细阅读并充分理解相关条款"
        val spanString = SpannableString(string)
        //设置点击事件
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //此处实现点击的方法
                startActivity(Intent(this@SplashActivity,ProtocolActivity::class.java))
            }
            // Turning off the underline leaves the colour span as the only visual cue for the
            // link.
            override fun updateDrawState(ds: TextPaint) {
                //true表示显示下划线，false表示不显示
                ds.isUnderlineText = false
            }
        }, 18, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        //设置部分文字颜色
        val foregroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#7d7af7"))
        // Both spans use indices 18 to 29, end exclusive, which cover exactly 《用户协议与隐私政策》
        // including both brackets, so only that title is coloured and tappable.
        spanString.setSpan(foregroundColorSpan, 18, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        //配置给TextView
        textView.text = spanString
        //要让点击事件有效必须设置
        findViewById<AppCompatTextView>(R.id.view1).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getPresenterInstance(): SplashContract.SplashPresenter {
        return SplashContract.SplashPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    private fun setHintLayoutState(){
        Log.e("devtag","isFirstInstall:$isFirstInstall    isFirstInstallAuthorPlatform:$isFirstInstallAuthorPlatform")
        if (isFirstInstall){
            findViewById<LinearLayoutCompat>(R.id.hintLayout).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayoutCompat>(R.id.hintLayout).visibility = View.GONE
            // The timer emits once after two seconds on an IO scheduler, and the result is
            // observed on the main thread, where the activity is started and this screen finished.
            Observable.timer(2, TimeUnit.SECONDS).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                if (!isFirstInstallAuthorPlatform){
                    startActivity(Intent(this,IndexActivity::class.java))
                }else{
                    startActivity(Intent(this,FirstInstallAuthorPlatformActivity::class.java))
                }
                finish()
            }
        }
    }

}
