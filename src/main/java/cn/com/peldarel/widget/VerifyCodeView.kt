/*
 * An EditText limited to CODE_LENGTH digits that draws its own boxes in place of the normal text.
 * Every change of the text is checked in a watcher, which tells the one listener whether the code
 * is full or not. onDraw splits the view's width into equal boxes and centers the typed digits in
 * them. Changes made before a listener is set reach no one.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 验证码输入框：输入的数字逐位画在方格里；输满 [CODE_LENGTH] 位时回调 inputComplete，
 * 不满时回调 invalidContent
 */
class VerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface InputCompleteListener {
        fun inputComplete()
        fun invalidContent()
    }

    private var mInputCompleteListener: InputCompleteListener? = null

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.parseColor("#CCCCCC")
    }

    private val codePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = Color.parseColor("#333333")
    }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The filter cuts typed or pasted text to CODE_LENGTH characters, so the watcher's
        // equality check is the only way a code counts as full.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        isCursorVisible = false
        background = null
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so deleting a digit from a full code reports
                // invalidContent. A null Editable also counts as not full.
                if (s?.length == CODE_LENGTH) {
                    mInputCompleteListener?.inputComplete()
                } else {
                    mInputCompleteListener?.invalidContent()
                }
            }
        })
    }

    fun setInputCompleteListener(listener: InputCompleteListener) {
        mInputCompleteListener = listener
    }

    /**
     * 已输入的验证码
     */
    fun getEditContent(): String = text.toString()

    /**
     * 只画方格和每一位数字，不画输入框自身的文字
     */
    override fun onDraw(canvas: Canvas) {
        // Example: a width of 600 gives boxes 100 px wide, and box 2 is drawn from 206 to 294
        // after the 6 px inset on each side.
        val boxWidth = width / CODE_LENGTH.toFloat()
        val content = text.toString()
        // Takes the view's own text size on every draw, so setTextSize on the view also sizes the
        // digits.
        codePaint.textSize = textSize
        // The ascent is negative and the descent positive, so taking half their sum from
        // mid-height centers the glyphs vertically.
        val baseline = height / 2f - (codePaint.descent() + codePaint.ascent()) / 2
        for (i in 0 until CODE_LENGTH) {
            val left = i * boxWidth
            canvas.drawRect(left + 6, 2f, left + boxWidth - 6, height - 2f, boxPaint)
            // Boxes past the typed length stay empty because getOrNull gives null there.
            content.getOrNull(i)?.let { canvas.drawText(it.toString(), left + boxWidth / 2, baseline, codePaint) }
        }
    }

    companion object {
        /** 验证码位数 */
        const val CODE_LENGTH = 6
    }
}
