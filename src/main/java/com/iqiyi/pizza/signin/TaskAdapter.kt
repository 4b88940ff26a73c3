/*
 * Shows reward tasks in a RecyclerView, one row per Task, and routes taps on each row's action
 * button. updateTasks replaces the list and redraws it. onBindViewHolder has the holder fill the
 * icon, title, progress text and button state from the task at that position. Each button gets a
 * TaskClickListener. It first sends a click statistic labelled by the block set through
 * setBlockStatistics, then dispatches on the task's actionLink to the TaskAction set through
 * setTaskAction, or to viewController for the two rookie codes.
 */
package com.iqiyi.pizza.signin

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Task
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.signin.controller.WelfareViewController
import com.iqiyi.pizza.statistic.StatisticsForClick

class TaskAdapter(val viewController: WelfareViewController) : RecyclerView.Adapter<TaskAdapter.ViewHolder>() {

    /**
     * Codes compared with Task.actionLink in onClick and in the finished-state check during
     * binding.
     */
    companion object {
        const val ACTION_RECOMMEND = "1"                    // 推荐
        const val ACTION_CAMERA = "2"                       // 拍摄
        const val ACTION_PERMISSION = "3"
        const val ACTION_PROFILE = "4"                      // 个人页
        const val ACTION_CORECORD = "5"                     // 合拍
        const val ACTION_PROFILE_ALBUM = "6"
        const val ACTION_ROOKIE_FIRST = "1001"              // 新手任务一
        const val ACTION_ROOKIE_SECOND = "1002"             // 新手任务二
        const val ACTION_URL = "800"                        // 打开 H5 URL
    }

    /**
     * Receives navigation calls through safe calls, so while it is null a tap on those codes only
     * sends the statistic.
     */
    internal var taskAction: TaskAction? = null
    var tasks: MutableList<Task> = mutableListOf()
    /**
     * Block label for click statistics: "daily_task" is reported as daily_task, while null or any
     * other value is reported as special_task.
     */
    private var taskBlock: String? = null

    fun updateTasks(tasks: List<Task>) {
        // Copies into a new mutable list so the caller's list is not held directly;
        // notifyDataSetChanged then rebinds every visible row.
        this.tasks = tasks.toMutableList()
        notifyDataSetChanged()
    }

    fun setTaskAction(action: TaskAction?) {
        taskAction = action
    }

    fun setBlockStatistics(block: String) {
        taskBlock = block
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_task, false))
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(position: Int) {
            // A position past the end of the current list binds nothing, so the row keeps whatever
            // it showed before.
            if (tasks.size > position) {
                val task = tasks[position]

                itemView.findViewById<ImageView>(R.id.item_task_icon).loadImage(task.imageUrl)
                itemView.findViewById<TextView>(R.id.item_task_title).text = task.description
                // Shows progress only for tasks that can be done more than once. For example,
                // creditDelta 10 with 2 of 3 completions is formatted into task_times; otherwise
                // task_single_time shows just the credit.
                if (task.maxCompletionTimes > 1) {
                    itemView.findViewById<TextView>(R.id.item_task_desc).text = String.format(itemView.context.getString(R.string.task_times),
                        task.creditDelta, task.completionTimes, task.maxCompletionTimes)
                } else {
                    itemView.findViewById<TextView>(R.id.item_task_desc).text = String.format(itemView.context.getString(R.string.task_single_time),
                        task.creditDelta)
                }
                // Once completionTimes reaches maxCompletionTimes (for example 3 >= 3) the button
                // shows the finish text and is disabled, but the two rookie tasks always stay
                // enabled with their own action text.
                if (task.completionTimes >= task.maxCompletionTimes &&
                        task.actionLink != ACTION_ROOKIE_FIRST &&
                        task.actionLink != ACTION_ROOKIE_SECOND) {
                    itemView.findViewById<TextView>(R.id.item_task_action).text = itemView.context.getString(R.string.task_finish)
                    itemView.findViewById<TextView>(R.id.item_task_action).isEnabled = false
                } else {
                    itemView.findViewById<TextView>(R.id.item_task_action).text = task.action
                    itemView.findViewById<TextView>(R.id.item_task_action).isEnabled = true
                }

                // A new listener is set on every bind, so a recycled row acts on the task it now
                // shows.
                itemView.findViewById<TextView>(R.id.item_task_action).setOnClickListener (TaskClickListener(task))
            }
        }

        internal inner class TaskClickListener(private val task: Task) : View.OnClickListener {

            override fun onClick(v: View?) {
                // The null case sends the same values as the when's else branch, so only an exact
                // "daily_task" changes the label.
                if (taskBlock != null) {
                    when(taskBlock) {
                        "daily_task" -> StatisticsForClick.sendBonusPageClickStatistic("daily_task", "go_complete", task.taskId.toString())
                        else -> StatisticsForClick.sendBonusPageClickStatistic("special_task", "go_complete", task.taskId.toString() )
                    }
                } else {
                    StatisticsForClick.sendBonusPageClickStatistic("special_task", "go_complete", task.taskId.toString())
                }

                // Codes not listed here do nothing beyond the statistic. The rookie codes go to
                // viewController, which is a constructor value and not the optional taskAction.
                when (task.actionLink) {
                    ACTION_RECOMMEND -> {
                        taskAction?.toRecommend()
                    }
                    ACTION_CAMERA -> {
                        taskAction?.toCamera()
                    }
                    ACTION_PERMISSION -> {
                        taskAction?.toPermission()
                    }
                    ACTION_PROFILE -> {
                        taskAction?.toProfile()
                    }
                    ACTION_CORECORD -> {
                        taskAction?.toCoShoot()
                    }

                    ACTION_PROFILE_ALBUM -> {
                        taskAction?.toProfileAlbum()
                    }

                    ACTION_URL -> {
                        taskAction?.toWebView(task.info)
                    }

                    ACTION_ROOKIE_FIRST -> {
                        viewController.getRookieFirst()
                    }

                    ACTION_ROOKIE_SECOND -> {
                        viewController.getRookieSecond()
                    }
                    
                    else -> {}
                }
            }

        }
    }


}
