/*
 * Builds the view for one survey question, either single choice (radio buttons) or multiple choice
 * (checkboxes), with an optional free-text "other" option. It checks whether a required question
 * is answered and collects the answer. It shows or hides other questions, which are bound to
 * options, by posting ShowEvent messages on the default EventBus. The constructor only lays out
 * the container and parses the bindings. The caller must then call setQuesTitle before
 * setSelectContent, because later code expects the title block at child index 0 and the options
 * block at child index 1. Option and title images load asynchronously through Glide and are scaled
 * to the display width.
 */
package com.huawei.fanstest.survey.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.huawei.fanstest.R;
import com.huawei.fanstest.http.AuthUrls;
import com.huawei.fanstest.survey.SurveyQuestionItem;
import com.huawei.fanstest.survey.SurveyQuestionResultItem;
import com.huawei.fanstest.survey.task.ShowEvent;
import com.huawei.fanstest.utils.DrawableUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The vertical LinearLayout holds two children in a fixed order: the title wrapper, then the
 * options layout. checkCompletion, getChoice and the checkbox listener all read getChildAt(1).
 */
public class SelectComponentView extends BaseComponentView {
    /**
     * Source of the title, options, image paths, required flag, other-option settings and
     * bound-question list. The constructor receives it and the code dereferences it without a null
     * check in several places.
     */
    private SurveyQuestionItem surveyQuestionItem;

    private Context mContext;

    /**
     * 是否单选.
     */
    private boolean isSingleChoice = true;

    /**
     * One entry per option position, parsed from the bound-question list. Entry j holds the
     * comma-separated question indexes controlled by child j of the radio group or options layout.
     * An empty entry means that option controls nothing.
     */
    private List<String> bindQuesIndexList = new ArrayList<String>();

    /**
     * Receives each single bound index seen by onClickCheckBoxItem. The checkbox listener then
     * posts one event per recorded entry.
     */
    private List<String> mCheckBoxBindIndexList = new ArrayList<String>();

    /**
     * Per bound index, whether at least one checked checkbox binds it. The checkbox listener
     * clears it before each rebuild.
     */
    private Map<String, Boolean> mCheckBoxBindQuesShowMap = new HashMap<String, Boolean>();

    /**
     * Toggled by touches on the title image: false shows the small thumbnail, true the enlarged
     * image.
     */
    boolean scaleFlags = false;

    /**
     * Scratch value for the OR-combined visibility computed in onClickCheckBoxItem.
     */
    private Boolean isShow;

    public SelectComponentView(Context context, SurveyQuestionItem surveyQuestionItem,
            boolean isSingleChoice) {
        super(context);
        mContext = context;
        this.isSingleChoice = isSingleChoice;
        this.surveyQuestionItem = surveyQuestionItem;
        init();
    }

    /**
     * Sets only the container layout and padding and the parsed bindings. The title and option
     * views are added later by the public setters.
     */
    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setPadding(10, 10, 10, 10);
        setOrientation(LinearLayout.VERTICAL);
        parseBindQuesList();
    }

    /**
     * Appends one extra delimiter so that the last group also ends in "&$&". It then collects
     * every run of digits and commas that sits directly before a delimiter, so positions are kept
     * even for empty groups. For example, "2,3&$&&$&5" becomes "2,3&$&&$&5&$&" and yields the
     * entries "2,3", "" and "5".
     */
    private void parseBindQuesList() {
        String strQuesBoundList = surveyQuestionItem.getQuesBoundList();
        String tmpList = new StringBuffer().append(strQuesBoundList)
                .append("&$&").toString();
        if (!TextUtils.isEmpty(tmpList)) {
            // The character class holds only digits and commas. Any other characters before a
            // delimiter are not part of the match, and a group made only of such characters
            // contributes an empty entry.
            Pattern pattern = Pattern.compile("[,0-9]*\\&\\$\\&");
            Matcher matcher = pattern.matcher(tmpList);
            while (matcher.find()) {
                bindQuesIndexList
                        .add(matcher.group().replace("&$&", ""));
            }
        }
    }

    /**
     * Visible, required questions count as complete only if an option is selected. A checked
     * "other" option counts only if its text is not empty. Hidden questions (GONE) and optional
     * ones always pass.
     */
    @Override
    public boolean checkCompletion() {
        // 判断该题可见的时候判断是否选择
        if (getVisibility() != GONE) {
            if (isRequired()) {
                if (isSingleChoice) {
                    // Child 1 is the options layout and its only child is the RadioGroup built by
                    // addOption.
                    RadioGroup radioGroup = (RadioGroup) ((ViewGroup) getChildAt(1)).getChildAt(0);
                    if (radioGroup.getCheckedRadioButtonId() != -1) {
                        return true;
                    } else {
                        // 判断当前有勾选其他是否有填内容
                        for (int i = 0, count = radioGroup.getChildCount(); i < count; i++) {
                            View childAt = radioGroup.getChildAt(i);
                            if (childAt instanceof RadioEditText) {
                                RadioEditText rtv = (RadioEditText) childAt;
                                if (rtv.isChecked() && !rtv.isEmpty()) {
                                    return true;
                                }
                                return false;
                            }
                        }
                    }
                } else {
                    // For multiple choice the checkboxes sit directly in the options layout, with
                    // no RadioGroup wrapper.
                    ViewGroup optionsLayout = (ViewGroup) getChildAt(1);
                    boolean check = false;
                    for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                        View childAt = optionsLayout.getChildAt(i);
                        if (childAt instanceof CheckBox) {
                            if (((CheckBox) childAt).isChecked()) {
                                check = true;
                            }
                        } else if (childAt instanceof CheckEditText) {
                            CheckEditText checkEditText = (CheckEditText) childAt;
                            if (checkEditText.isChecked()) {
                                // A checked "other" box with empty text fails the question at
                                // once, even if other boxes are checked.
                                if (checkEditText.isEmpty()) {
                                    return false;
                                }
                                check = true;
                            }
                        }
                    }
                    // 为true 既有勾选其中一个选项
                    return check;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * The type is "radio" or "checkbox". For radio the result is the text of the checked child. If
     * nothing is checked, setQuesResult is never called.
     */
    @Override
    public SurveyQuestionResultItem getChoice() {
        SurveyQuestionResultItem item = new SurveyQuestionResultItem();
        if (isSingleChoice) {
            item.setQuesType("radio");

            RadioGroup radioGroup = (RadioGroup) ((ViewGroup) getChildAt(1)).getChildAt(0);
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                View childAt = radioGroup.getChildAt(i);
                if (childAt instanceof RadioButton) {
                    RadioButton rtv = (RadioButton) childAt;
                    if (rtv.isChecked()) {
                        item.setQuesResult(rtv.getText().toString());
                    }
                } else if (childAt instanceof RadioEditText) {
                    RadioEditText rtv = (RadioEditText) childAt;
                    if (rtv.isChecked()) {
                        item.setQuesResult(rtv.getText().toString());
                    }
                }
            }
        } else {
            item.setQuesType("checkbox");

            ViewGroup optionsLayout = (ViewGroup) getChildAt(1);
            StringBuilder sbResult = new StringBuilder();
            for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                View childAt = optionsLayout.getChildAt(i);
                if (childAt instanceof CheckBox) {
                    CheckBox cb = (CheckBox) childAt;
                    if (cb.isChecked()) {
                        // Each selected text gets a trailing "&$&". With options A and C checked
                        // the result is "A&$&C&$&", and with none checked it is an empty string.
                        sbResult.append(cb.getText() + "&$&");
                    }
                } else if (childAt instanceof CheckEditText) {
                    CheckEditText cetv = (CheckEditText) childAt;
                    if (cetv.isChecked()) {
                        sbResult.append(cetv.getText() + "&$&");
                    }
                }
            }
            item.setQuesResult(sbResult.toString());
        }
        return item;
    }

    // 显示问题.
    public void setQuesTitle() {
        // Must run before setSelectContent, so that the title wrapper becomes child 0 and the
        // options layout child 1.
        if (surveyQuestionItem != null) {
            setQuesTitle(surveyQuestionItem.getQuesIndex(), surveyQuestionItem.getQuesTitle(),
                    isRequired());
        }
    }

    // 显示问题选项.
    public void setSelectContent() {
        // The other option is added only when getHasOtherOption equals "1".
        if (surveyQuestionItem != null) {
            setSelectContent(surveyQuestionItem.getItemContent(),
                    TextUtils.equals("1", surveyQuestionItem.getHasOtherOption()));
        }
    }

    /**
     * Builds "index. title", adds the multi-choice note for checkbox questions and the required
     * marker when required. The assembled string is parsed as HTML before display.
     */
    private void setQuesTitle(String quesIndex, String content, boolean isRequired) {
        StringBuilder sb = new StringBuilder(quesIndex)
                .append(". ").append(removeHtmlTag(content));
        if (!isSingleChoice) {
            sb.append(getResources().getString(R.string.survey_multi_choice_notes));
        }
        if (isRequired) {
            sb.append(getResources().getString(R.string.is_required_character));
        }
        TextView titleTV = new TextView(mContext);
        titleTV.setText(Html.fromHtml(sb.toString()));
        titleTV.setTextColor(Color.BLACK);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_normal_size));
        titleTV.setTypeface(Typeface.DEFAULT_BOLD);
        titleTV.setPadding(36, 36, 36, 36);
        initTitleImageView(titleTV);
    }

    /**
     * Wraps the title in a vertical layout, which becomes child 0 of this view. When a title photo
     * path exists, a horizontal row is added under the title with the image.
     */
    private void initTitleImageView(TextView tv) {
        LinearLayout layoutParent = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParentParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParent.setLayoutParams(layoutParentParams);
        layoutParent.setOrientation(LinearLayout.VERTICAL);
        layoutParent.addView(tv);
        if (!TextUtils.isEmpty(surveyQuestionItem.getTitlePhotoPath())) {
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.LEFT);
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            iv.setPadding(36, 0, 36, 36);
            loadImage(iv, 0, surveyQuestionItem.getTitlePhotoPath(), true);
            TextView tvs = new TextView(mContext);
            // The empty TextView takes the remaining row width through its weight of 1, so the
            // image stays at its wrapped size on the left.
            tvs.setLayoutParams(
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            layout.addView(iv);
            layout.addView(tvs);
            layoutParent.addView(layout);
        }
        addView(layoutParent);
    }

    private void setSelectContent(String itemContent, boolean hasOtherOption) {
        // The limit -1 keeps trailing empty strings, so "A&$&B&$&" gives three options: "A", "B"
        // and an empty one. addOption shows an empty option as the text "null".
        String[] arrOptions = itemContent
                .split("\\&\\$\\&", -1);
        if (arrOptions == null || arrOptions.length == 0) {
            return;
        }
        addOption(arrOptions, hasOtherOption);
    }

    /**
     * The question counts as required when getRequired equals "0".
     */
    private boolean isRequired() {
        return TextUtils.equals("0", surveyQuestionItem.getRequired());
    }

    /**
     * Builds the options block, which becomes child 1 of this view. The "other" control is always
     * added after the plain options, so its position equals the number of options and it uses the
     * binding entry at that position. All option views share one LayoutParams instance.
     */
    private void addOption(String[] optionList, boolean hasOtherOption) {
        // 包裹整个option部分的LinearLayout
        LinearLayout optionsLayout = new LinearLayout(mContext);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        optionsLayout.setLayoutParams(layoutParams);
        optionsLayout.setBackgroundResource(R.drawable.bg_corner_white_solid);
        // Dividers are drawn only between options.
        optionsLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        optionsLayout.setDividerDrawable(DrawableUtils.getDrawable(mContext, R.mipmap.divider_line));

        // 多选(有其他的时候需要加editText)
        if (!isSingleChoice) {
            // Option i also takes image path i from the picture list, so options and image paths
            // are matched by position.
            for (int i = 0; i < optionList.length; i++) {
                CheckBox cbox = new CheckBox(mContext);
                cbox.setOnCheckedChangeListener(checkBoxCheckedChangeListener);
                cbox.setLayoutParams(layoutParams);
                cbox.setButtonDrawable(R.drawable.selector_checkbox_rectangle);
                loadImage(cbox, i, surveyQuestionItem.getPicPathList(), false);
                cbox.setText(TextUtils.isEmpty(optionList[i]) ? "null" : removeHtmlTag(optionList[i]));
                cbox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_little_size));
                cbox.setTextColor(Color.BLACK);
                cbox.setPadding(42, 36, 10, 36);
                optionsLayout.addView(cbox);
            }
            // Uses the same checkbox listener as the plain boxes, so checking "other" also updates
            // bound questions.
            if (hasOtherOption) {
                CheckEditText cetvOther = new CheckEditText(mContext);
                cetvOther.setOnCheckedChangeListener(checkBoxCheckedChangeListener);
                cetvOther.setLayoutParams(layoutParams);
                cetvOther.setButtonDrawable(R.drawable.selector_checkbox_rectangle);
                cetvOther.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_little_size));
                cetvOther.setTextColor(Color.BLACK);
                if (surveyQuestionItem != null
                        && !TextUtils.isEmpty(surveyQuestionItem.getOtherOptionTips())) {
                    cetvOther.setHint(surveyQuestionItem.getOtherOptionTips());
                } else {
                    cetvOther.setHint(R.string.survey_msg_hint_other_option);
                }
                optionsLayout.addView(cetvOther);
            }
        }
        // 单选(有其他的时候需要加radioButton)
        else {
            // Radio buttons must share a RadioGroup for mutual exclusion. The group is the single
            // child of the options layout, which is what checkCompletion and getChoice expect.
            RadioGroup radioGroup = new RadioGroup(mContext);
            radioGroup.setLayoutParams(layoutParams);
            radioGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            radioGroup.setDividerDrawable(DrawableUtils.getDrawable(mContext, R.mipmap.divider_line));
            radioGroup.setOnCheckedChangeListener(radioCheckedChangeListener);

            for (int i = 0; i < optionList.length; i++) {
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setButtonDrawable(R.drawable.selector_checkbox_round);
                loadImage(radioButton, i, surveyQuestionItem.getPicPathList(), false);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setText(TextUtils.isEmpty(optionList[i]) ? "null" : removeHtmlTag(optionList[i]));
                radioButton.setTextColor(Color.BLACK);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_little_size));
                radioButton.setPadding(42, 36, 10, 36);
                radioGroup.addView(radioButton);
            }
            // The "other" radio row is added to the group last. This order matters to the group
            // listener, which clears it only after scanning the plain buttons.
            if (hasOtherOption) {
                RadioEditText radioEditText = new RadioEditText(mContext);
                radioEditText.setLayoutParams(layoutParams);
                radioEditText.setButtonDrawable(R.drawable.selector_checkbox_round);
                if (surveyQuestionItem != null
                        && !TextUtils.isEmpty(surveyQuestionItem.getOtherOptionTips())) {
                    radioEditText.setHint(surveyQuestionItem.getOtherOptionTips());
                } else {
                    radioEditText.setHint(R.string.survey_msg_hint_other_option);
                }
                radioEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_little_size));
                radioEditText.setTextColor(Color.BLACK);
                radioGroup.addView(radioEditText);
            }
            optionsLayout.addView(radioGroup);
        }
        addView(optionsLayout);
    }

    /**
     * Returns null for an empty path and one element for a path with no delimiter. A plain split
     * drops trailing empty strings, so "a.png&$&&$&c.png" gives "a.png", "" and "c.png", while
     * "a.png&$&&$&" gives only "a.png".
     */
    private String[] getImagePathArr(String strPath) {
        if (TextUtils.isEmpty(strPath)) {
            return null;
        }
        String[] strArr;
        if (strPath.contains("&$&")) {
            strArr = strPath.split("\\&\\$\\&");
        } else {
            strArr = new String[]{strPath};
        }
        return strArr;
    }

    /**
     * Position selects the path from the list; the title always uses 0. Loading does nothing when
     * the list is empty, the position is past its end, or that path is empty. Glide returns at
     * once and delivers the image later on its callback.
     */
    private void loadImage(final View view, int position, String imagePathList,
            final boolean isTitle) {
        String[] strArrPath = getImagePathArr(imagePathList);
        if (strArrPath == null || position >= strArrPath.length || TextUtils.isEmpty(strArrPath[position])) {
            return;
        }
        // Paths are relative to the service base URL, joined with a slash.
        String imageUrl = AuthUrls.baseUrl() + "/" + strArrPath[position];

        // 图片加载完成后设置到标题或选项上
        Glide.with(mContext)
                .load(imageUrl)
                .fitCenter()
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                .crossFade()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The drawable is rendered into a bitmap because both setters scale or
                        // wrap a Bitmap.
                        Bitmap bitmap = drawableToBitmap(resource);
                        if (!isTitle) {
                            setButtonImage(bitmap, view);
                        } else {
                            setTitleImage(bitmap, view);
                        }
                    }
                });
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap. It uses ARGB_8888 when the
     * drawable may have transparency and RGB_565 when it is opaque, which needs half the bytes per
     * pixel.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 为问题标题设置图片
     */
    private void setTitleImage(final Bitmap bitmap, View view) {
        // The sizes come from the display width in pixels.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // The integer arithmetic reduces to width / 3 * 2 and width / 10. With a 1080 px display,
        // bigScale is 720 and smallScale is 108.
        final float bigScale = Math.round(width * 100 / 100) / 3 * 2;
        final float smallScale = Math.round(width / 10 * 100) / 100;
        // The zoom factors are float target width divided by bitmap width. For a 540 px bitmap on
        // a 1080 px display: big zoom 720/540 ≈ 1.33, small zoom 108/540 = 0.2, so the thumbnail
        // is 108 px wide.
        final float bigScaleZoom = bigScale / (Math.round((bitmap.getWidth() * 100)) / 100);
        final float smallScaleZoom = smallScale / (Math.round((bitmap.getWidth() * 100)) / 100);
        Matrix matrix = new Matrix();
        matrix.postScale(smallScaleZoom, smallScaleZoom);
        final Bitmap smallBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        // Only the title ImageView is handled here. The original bitmap is kept by the closure so
        // that each toggle rescales from full resolution.
        if (view instanceof ImageView) {
            final ImageView iv = (ImageView) view;
            iv.setImageBitmap(smallBitmap);
            // Each ACTION_DOWN swaps between the enlarged and the small bitmap according to
            // scaleFlags.
            iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!scaleFlags) {
                            Matrix m = new Matrix();
                            m.postScale(bigScaleZoom, bigScaleZoom);
                            Bitmap bigBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), m, true);
                            iv.setImageBitmap(bigBitmap);
                            scaleFlags = true;
                        } else {
                            Matrix m = new Matrix();
                            m.postScale(smallScaleZoom, smallScaleZoom);
                            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), m, true);
                            iv.setImageBitmap(scaledBitmap);
                            scaleFlags = false;
                        }
                    }
                    // Returning false leaves the touch unconsumed, so later events of the same
                    // gesture still reach the view's default handling.
                    return false;
                }
            });
        }
    }

    /**
     * 为单选框或者多选框设置图片
     */
    private void setButtonImage(Bitmap bitmap, View view) {
        // Scales the option image to a width band tied to the display, keeping the aspect ratio,
        // and attaches it to the right side of the button.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Drawable d = new BitmapDrawable(bitmap);

        // With a 1080 px display the band is 540 to 648 px. A 600 px image keeps its size, a 300
        // px image widens to 540, and an 800 px image shrinks to 648. The height always follows
        // imageRatio.
        float bigImageSize = width / 5 * 3;
        float imageRatio = (float) d.getIntrinsicHeight() / d.getIntrinsicWidth();
        // 原始大小在1/2到3/5中间时，设置为原始大小
        if (d.getIntrinsicWidth() > width / 2 && d.getIntrinsicWidth() < bigImageSize) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        // 当原始大小小于1/2，设置为1/2
        else if (d.getIntrinsicWidth() <= (width / 2)) {
            d.setBounds(0, 0, width / 2, (int) (width / 2 * imageRatio));
        }
        // 当原始大小大于3/5，设置为3/5
        else if (d.getIntrinsicWidth() >= bigImageSize) {
            d.setBounds(0, 0, (int) bigImageSize, (int) (bigImageSize * imageRatio));
        }
        // setCompoundDrawables uses the bounds set above, which is why each branch sets them
        // first.
        if (view instanceof RadioButton) {
            RadioButton rb = (RadioButton) view;
            rb.setCompoundDrawables(null, null, d, null);
        } else if (view instanceof CheckBox) {
            CheckBox cb = (CheckBox) view;
            cb.setCompoundDrawables(null, null, d, null);
        }
    }

    /**
     * 单选框监听事件OnCheckedChangeListener
     */
    RadioGroup.OnCheckedChangeListener radioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Walks every child of the group on each change. For each bound child it posts show events
        // for the checked option's indexes and hide events for the others. The "other" row is
        // unchecked whenever a plain button is checked.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int count = group.getChildCount();
            boolean plainOptionChecked = false;
            String clickIndex = null;
            for (int j = 0; j < count; j++) {
                View child = group.getChildAt(j);
                if (child instanceof RadioButton) {
                    RadioButton rb = (RadioButton) child;
                    if (rb.isChecked()) {
                        plainOptionChecked = true;
                    }
                    if (!bindQuesIndexList.isEmpty()) {
                        if (j < bindQuesIndexList.size()) {
                            String quesIndex = bindQuesIndexList.get(j);
                            if (rb.isChecked()) {
                                clickIndex = quesIndex;
                            }
                            onClickItem(quesIndex, rb.isChecked());
                        }
                    }
                } else if (child instanceof RadioEditText) {
                    RadioEditText otherOption = (RadioEditText) child;
                    // plainOptionChecked is already final here only because the "other" row comes
                    // after all plain buttons.
                    if (plainOptionChecked) {
                        otherOption.clearCheck();
                    }
                    if (!bindQuesIndexList.isEmpty()) {
                        if (j < bindQuesIndexList.size()) {
                            String quesIndex = bindQuesIndexList.get(j);
                            if (otherOption.isChecked()) {
                                clickIndex = quesIndex;
                            }
                            onClickItem(quesIndex, otherOption.isChecked());
                        }
                    }
                }
            }
            // Shows the checked option's indexes again at the end. An index bound to both the
            // checked and a later unchecked option would otherwise end hidden. Example: option 0
            // binds "3" and option 1 binds "3,4". Checking option 0 posts show 3, hide 3, hide 4,
            // then show 3.
            if (clickIndex != null) {
                onClickItem(clickIndex, true);
            }
        }
    };

    /**
     * 多选框监听事件OnCheckedChangeListener
     */
    CompoundButton.OnCheckedChangeListener checkBoxCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Recomputes visibility from all boxes each time any box changes. An index shown by
        // several options stays visible while any of them is checked. It does nothing unless child
        // 1 exists and at least one binding was parsed.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (getChildCount() >= 2) {
                View optionsView = getChildAt(1);
                if (optionsView instanceof ViewGroup) {
                    ViewGroup optionsLayout = (ViewGroup) optionsView;
                    if (bindQuesIndexList.isEmpty()) {
                        return;
                    }
                    // The map is rebuilt from scratch so that a value from an earlier state cannot
                    // keep a question visible.
                    mCheckBoxBindQuesShowMap.clear();
                    for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                        View childAt = optionsLayout.getChildAt(i);
                        if (childAt instanceof CheckBox) {
                            if (!bindQuesIndexList.isEmpty()) {
                                if (i < bindQuesIndexList.size()) {
                                    String quesIndex = bindQuesIndexList.get(i);
                                    CheckBox checkBox = (CheckBox) childAt;
                                    onClickCheckBoxItem(quesIndex, checkBox.isChecked());
                                }
                            }
                        } else if (childAt instanceof CheckEditText) {
                            if (!bindQuesIndexList.isEmpty()) {
                                if (i < bindQuesIndexList.size()) {
                                    String quesIndex = bindQuesIndexList.get(i);
                                    CheckEditText checkEditText = (CheckEditText) childAt;
                                    onClickCheckBoxItem(quesIndex, checkEditText.isChecked());
                                }
                            }
                        }
                    }
                    // Posts one event per entry recorded in mCheckBoxBindIndexList, each with the
                    // OR-combined value from the map.
                    for (String index : mCheckBoxBindIndexList) {
                        EventBus.getDefault().post(new ShowEvent(index, mCheckBoxBindQuesShowMap.get(index)));
                    }
                }
            }
        }
    };

    /**
     * Splits comma lists recursively and posts one ShowEvent per single index. Empty pieces, such
     * as in "3,,4", are skipped by the empty check.
     */
    private void onClickItem(String clickIndex, boolean isChecked) {
        if (TextUtils.isEmpty(clickIndex)) {
            return;
        }
        if (clickIndex.contains(",")) {
            String[] clickIndexs = clickIndex.split(",");
            for (String index : clickIndexs) {
                onClickItem(index, isChecked);
            }
        } else {
            EventBus.getDefault().post(new ShowEvent(clickIndex, isChecked));
        }
    }

    /**
     * A single index is recorded and OR-combined into the map. For example, with options 0 and 1
     * both bound to "5", 0 checked and 1 unchecked, the map holds true for 5. Comma-separated
     * entries are instead passed to onClickItem per index, which posts each event at once without
     * combining.
     */
    private void onClickCheckBoxItem(String clickIndex, boolean isChecked) {
        if (TextUtils.isEmpty(clickIndex)) {
            return;
        }
        if (clickIndex.contains(",")) {
            String[] clickIndexs = clickIndex.split(",");
            for (String index : clickIndexs) {
                onClickItem(index, isChecked);
            }
        } else {
            mCheckBoxBindIndexList.add(clickIndex);
            // The map is cleared before each pass, so a missing key means this is the first option
            // seen for the index in the current pass.
            if (mCheckBoxBindQuesShowMap.get(clickIndex) != null) {
                isShow = mCheckBoxBindQuesShowMap.get(clickIndex) || isChecked;
            } else {
                isShow = isChecked;
            }
            mCheckBoxBindQuesShowMap.put(clickIndex, isShow);
        }
    }
}
