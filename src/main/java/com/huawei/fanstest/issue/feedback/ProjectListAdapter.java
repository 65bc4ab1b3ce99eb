/*
 * Binds a list of ProjectItem objects to list rows, one row per entry. Each new row caches its
 * child views in a ViewHolder stored as the row's tag, so a recycled row skips findViewById. A row
 * shows the activity name, a plural-aware issue count, a pending-issue badge that is hidden for
 * zero, and a plural-aware user count. The list is held by reference and may contain null entries,
 * which render as invisible rows.
 */
package com.huawei.fanstest.issue.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.androidcommon.utils.StringUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.ProjectItem;
import com.huawei.fanstest.utils.LogUtils;

import java.util.List;

/**
 * ProjectListAdapter
 * 
 */
public class ProjectListAdapter extends BaseAdapter
{
    /**
     * Holds the child views of one inflated row; getView stores it with setTag and reads it back
     * when the row is recycled.
     */
    class ViewHolder
    {
        ImageView icon;

        TextView name;

        TextView issueNum;

        TextView unhandledNum;

        TextView userCount;
    }

    private Context context;

    /**
     * Layout inflated for each new row; it must contain the five view ids that getView looks up.
     */
    private int layoutId;

    private List<ProjectItem> projects;

    /**
     * ProjectListAdapter
     * 
     * @param c
     *            Context
     * @param layoutId
     *            item layout
     * @param project
     *            projects
     */
    public ProjectListAdapter(Context c, int layoutId, List<ProjectItem> project)
    {
        this.context = c;
        this.layoutId = layoutId;
        this.projects = project;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return projects == null ? 0 : projects.size();
    }

    /**
     * set the projects list to adapter
     * 
     * @param pros
     *            projects
     */
    public void setProjects(List<ProjectItem> pros)
    {
        // Only swaps the reference; the caller must call notifyDataSetChanged before the list
        // redraws.
        this.projects = pros;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position)
    {
        // The position is not range-checked, so an out-of-range index makes List.get throw.
        return projects != null ? projects.get(position)
                : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    // CHECKSTYLE:OFF
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View current = convertView;
        ViewHolder holder = null;
        if (current == null)
        {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout params on the layout's root element
            // are not applied.
            current = LayoutInflater.from(context).inflate(
                    layoutId,
                    null);
            holder.icon = (ImageView) current
                    .findViewById(R.id.personal_issue_project_left_icon);
            holder.name = (TextView) current
                    .findViewById(R.id.personal_issue_project_name);
            holder.issueNum = (TextView) current
                    .findViewById(R.id.history_project_issue_num);
            holder.unhandledNum = (TextView) current
                    .findViewById(R.id.personal_issue_project_unhandle_issue_num);
            holder.userCount = (TextView) current
                    .findViewById(R.id.history_project_user_count);
            current.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) current.getTag();
        }

        final ProjectItem project = projects.get(position);
        if (project == null)
        {
            LogUtils.error("Fanstest",
                    "[ProjectListViewAdapter.getView]project item is null!");
            // A null entry's row is hidden, so it shows no other project's data.
            current.setVisibility(View.INVISIBLE);
            return current;
        }
        // A recycled row may have been hidden for a null entry, so visibility is reset here.
        current.setVisibility(View.VISIBLE);

        String activityName = project.getActivityName();
        // Concatenating with "" turns a null object reference into the text "null", which is why
        // the issue-count parse below checks for that string.
        String quesNum = project.getQuesNum() + "";
        String unhandlenum = project.getPendingQuesBillNum() + "";
        String userAmount = project.getActivityUserAmount() + "";

        if (StringUtils.isEmpty(userAmount))
        {
            userAmount = "0";
        }

        holder.icon.setImageResource(R.mipmap.project_icon_joining);
        holder.name.setText(activityName);

        // "" or "null" becomes 0 and "12" becomes 12; any other non-numeric text makes parseInt
        // throw NumberFormatException.
        int issueCount = Integer.parseInt((TextUtils.isEmpty(quesNum) || "null"
                .equals(quesNum)) ? "0"
                : quesNum);

        // The count picks the plural form and also fills the number placeholder, so 1 and 5 can
        // get different wording.
        holder.issueNum.setText(context.getResources().getQuantityString(R.plurals.history_issue_count,
                issueCount, issueCount));
        // The badge is hidden for "" or "0"; any other value, such as "3", is shown as it stands.
        if (TextUtils.isEmpty(unhandlenum) || "0".equals(unhandlenum))
        {
            holder.unhandledNum.setVisibility(View.GONE);
        }
        else
        {
            holder.unhandledNum.setVisibility(View.VISIBLE);
            holder.unhandledNum.setText(unhandlenum);
        }

        // Parsed the same way as the issue count, then used both to pick the plural form and as
        // the displayed number.
        int count = Integer.parseInt(userAmount);

        holder.userCount.setText(context.getResources().getQuantityString(R.plurals.history_user_count,
                count, count));

        return current;
    }
    // CHECKSTYLE:ON
}
