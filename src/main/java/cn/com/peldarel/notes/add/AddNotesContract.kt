/*
 * Creates and updates calendar notes. Both paths build a CalendarParameter from the activity's
 * current start date, end date and team-public flag. They then share one request handler, which
 * shows a toast and closes the page on success, and otherwise shows the server's message or a
 * general failure text.
 */
package cn.com.peldarel.notes.add

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import cn.com.peldarel.R
import cn.com.peldarel.api.CalendarParameter
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import io.reactivex.rxjava3.core.Observable

class AddNotesContract {

    interface NotesView : BaseContract.BaseView {
        fun getMActivity(): AddNotesActivity

        /** 首页已有的笔记数 */
        fun getMHomeNotesNum(): Int
    }

    /**
     * 新建、修改日程笔记；开始、结束日期与公开范围取自页面当前的选择
     */
    class NotesPresenter(val v: NotesView) : BaseContract.BasePresenter<NotesView>(v) {

        override fun onCreateView() {}

        override fun onClick(view: View?) {}

        /**
         * 新建笔记：eventType "0" 发帖、"1" 笔记，eventTime 所选日期 "yyyy-MM-dd"，things 笔记内容
         */
        fun addCalendar(eventType: String, eventTime: String, things: String) {
            send(v.getRequestInstance().create(PeldarelService::class.java).addCalendar(parameter(eventType, eventTime, things)),
                R.string.note_add_success)
        }

        /**
         * 修改 notemodify 带来的笔记
         */
        fun updateCalendar() {
            // The content is read directly from the thingsView field and trimmed. noteContent must
            // be non-null here, or the !! throws.
            val activity = v.getMActivity()
            val things = activity.findViewById<AppCompatEditText>(R.id.thingsView).text.toString().trim()
            // An update sends the activity's startTime as the event time, along with its stored
            // eventType.
            send(v.getRequestInstance().create(PeldarelService::class.java).updateCalendar(activity.noteContent!!.id,
                parameter(activity.eventType, activity.startTime, things)), R.string.note_update_success)
        }

        /** 开始日期从 0 点起，结束日期到 23:59:59 止 */
        private fun parameter(eventType: String, eventTime: String, things: String): CalendarParameter {
            val activity = v.getMActivity()
            // Example: a startTime S and an endTime E become "S 00:00:00" and "E 23:59:59", so the
            // range covers both whole days.
            return CalendarParameter(eventType, eventTime, "${activity.startTime} 00:00:00", "${activity.endTime} 23:59:59",
                activity.isTeamPublic, things)
        }

        /** 成功后提示并关闭页面，失败时提示服务端的原因 */
        private fun send(request: Observable<EmptyEntity>, success: Int) {
            val activity = v.getMActivity()
            // Responses of any other type are ignored.
            sendRequest(activity, true, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        showToast(activity, activity.getString(success))
                        activity.finish()
                    } else {
                        showToast(activity, it.msg)
                    }
                }
            }, {
                // A failed request gets a general message, separate from the server's own refusal
                // shown above.
                showToast(activity, activity.getString(R.string.request_failure))
            }, {}, request)
        }
    }
}
