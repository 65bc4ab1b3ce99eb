/*
 * Carries one user's cumulative score breakdown (level, rest total, cumulative total, comment,
 * question, task and survey points, each with a rank) and can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must stay in step: both handle the two
 * strings, then seven ints, then six floats, in the same field order. A Parcel stores no field
 * names and is read back purely by position. CREATOR is what the platform calls to rebuild
 * instances through the protected Parcel constructor. The public no-argument constructor and the
 * setters serve ordinary construction.
 */
package com.huawei.fanstest.ranking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Brief :
 * 个人得分信息分量实体类
 */
public class TotalPersonalIntegralComponentEntity implements Parcelable {
    private String w3Account;
    private String userName;//userName
    /**
     * Level is parcelled as the third value, right after the two strings.
     */
    private int userLevel;
    /**
     * Ranks are parcelled from restTotalPointRank through cumSurveyPointRank in declaration order.
     * Moving these field declarations is harmless, but changing the order of the write or read
     * calls is not.
     */
    private int restTotalPointRank;
    private int cumTotalPointRank;
    private int cumCommentPointRank;
    private int cumTotalQuesPointRank;
    private int cumTotalTaskPointRank;
    private int cumSurveyPointRank;
    /**
     * Point values are parcelled after all seven ranks, in this same order.
     */
    private float restTotalPoint;
    private float cumTotalPoint;
    private float cumCommentPoint;
    private float cumTotalQuesPoint;
    private float cumTotalTaskPoint;
    private float cumSurveyPoint;

    /**
     * Declaring the Parcel constructor removes the implicit default constructor, so this explicit
     * no-arg constructor is needed to build an empty instance and fill it through setters.
     */
    public TotalPersonalIntegralComponentEntity() {
    }

    public String getW3Account() {
        return w3Account;
    }

    public void setW3Account(String w3Account) {
        this.w3Account = w3Account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getRestTotalPointRank() {
        return restTotalPointRank;
    }

    public void setRestTotalPointRank(int restTotalPointRank) {
        this.restTotalPointRank = restTotalPointRank;
    }

    public int getCumTotalPointRank() {
        return cumTotalPointRank;
    }

    public void setCumTotalPointRank(int cumTotalPointRank) {
        this.cumTotalPointRank = cumTotalPointRank;
    }

    public int getCumCommentPointRank() {
        return cumCommentPointRank;
    }

    public void setCumCommentPointRank(int cumCommentPointRank) {
        this.cumCommentPointRank = cumCommentPointRank;
    }

    public int getCumTotalQuesPointRank() {
        return cumTotalQuesPointRank;
    }

    public void setCumTotalQuesPointRank(int cumTotalQuesPointRank) {
        this.cumTotalQuesPointRank = cumTotalQuesPointRank;
    }

    public int getCumTotalTaskPointRank() {
        return cumTotalTaskPointRank;
    }

    public void setCumTotalTaskPointRank(int cumTotalTaskPointRank) {
        this.cumTotalTaskPointRank = cumTotalTaskPointRank;
    }

    public int getCumSurveyPointRank() {
        return cumSurveyPointRank;
    }

    public void setCumSurveyPointRank(int cumSurveyPointRank) {
        this.cumSurveyPointRank = cumSurveyPointRank;
    }

    public float getRestTotalPoint() {
        return restTotalPoint;
    }

    public void setRestTotalPoint(float restTotalPoint) {
        this.restTotalPoint = restTotalPoint;
    }

    public float getCumTotalPoint() {
        return cumTotalPoint;
    }

    public void setCumTotalPoint(float cumTotalPoint) {
        this.cumTotalPoint = cumTotalPoint;
    }

    public float getCumCommentPoint() {
        return cumCommentPoint;
    }

    public void setCumCommentPoint(float cumCommentPoint) {
        this.cumCommentPoint = cumCommentPoint;
    }

    public float getCumTotalQuesPoint() {
        return cumTotalQuesPoint;
    }

    public void setCumTotalQuesPoint(float cumTotalQuesPoint) {
        this.cumTotalQuesPoint = cumTotalQuesPoint;
    }

    public float getCumTotalTaskPoint() {
        return cumTotalTaskPoint;
    }

    public void setCumTotalTaskPoint(float cumTotalTaskPoint) {
        this.cumTotalTaskPoint = cumTotalTaskPoint;
    }

    public float getCumSurveyPoint() {
        return cumSurveyPoint;
    }

    public void setCumSurveyPoint(float cumSurveyPoint) {
        this.cumSurveyPoint = cumSurveyPoint;
    }

    /**
     * Lists all fifteen fields in declaration order. An unset name prints as userName='null'.
     */
    @Override
    public String toString() {
        return "TotalPersonalIntegralComponentEntity{" +
                "w3Account='" + w3Account + '\'' +
                ", userName='" + userName + '\'' +
                ", userLevel=" + userLevel +
                ", restTotalPointRank=" + restTotalPointRank +
                ", cumTotalPointRank=" + cumTotalPointRank +
                ", cumCommentPointRank=" + cumCommentPointRank +
                ", cumTotalQuesPointRank=" + cumTotalQuesPointRank +
                ", cumTotalTaskPointRank=" + cumTotalTaskPointRank +
                ", cumSurveyPointRank=" + cumSurveyPointRank +
                ", restTotalPoint=" + restTotalPoint +
                ", cumTotalPoint=" + cumTotalPoint +
                ", cumCommentPoint=" + cumCommentPoint +
                ", cumTotalQuesPoint=" + cumTotalQuesPoint +
                ", cumTotalTaskPoint=" + cumTotalTaskPoint +
                ", cumSurveyPoint=" + cumSurveyPoint +
                '}';
    }

    /**
     * Returns 0 because the parcelled content is only strings, ints and floats, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used here. Every field is a String or a primitive, so there are no nested
     * Parcelables whose write behaviour flags would affect.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first. Parcel.writeString accepts null and readString returns it as null, so
        // an unset account or name survives the round trip.
        dest.writeString(this.w3Account);
        dest.writeString(this.userName);
        dest.writeInt(this.userLevel);
        dest.writeInt(this.restTotalPointRank);
        dest.writeInt(this.cumTotalPointRank);
        dest.writeInt(this.cumCommentPointRank);
        dest.writeInt(this.cumTotalQuesPointRank);
        dest.writeInt(this.cumTotalTaskPointRank);
        dest.writeInt(this.cumSurveyPointRank);
        // The six floats come last. Adding a field requires a write call here and a read call at
        // the same position in the Parcel constructor.
        dest.writeFloat(this.restTotalPoint);
        dest.writeFloat(this.cumTotalPoint);
        dest.writeFloat(this.cumCommentPoint);
        dest.writeFloat(this.cumTotalQuesPoint);
        dest.writeFloat(this.cumTotalTaskPoint);
        dest.writeFloat(this.cumSurveyPoint);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. If the two sequences diverge,
     * for example reading a float where an int was written, this and all later fields get wrong
     * values.
     */
    protected TotalPersonalIntegralComponentEntity(Parcel in) {
        this.w3Account = in.readString();
        this.userName = in.readString();
        this.userLevel = in.readInt();
        this.restTotalPointRank = in.readInt();
        this.cumTotalPointRank = in.readInt();
        this.cumCommentPointRank = in.readInt();
        this.cumTotalQuesPointRank = in.readInt();
        this.cumTotalTaskPointRank = in.readInt();
        this.cumSurveyPointRank = in.readInt();
        // The first float read must be restTotalPoint, because writeToParcel writes it immediately
        // after cumSurveyPointRank.
        this.restTotalPoint = in.readFloat();
        this.cumTotalPoint = in.readFloat();
        this.cumCommentPoint = in.readFloat();
        this.cumTotalQuesPoint = in.readFloat();
        this.cumTotalTaskPoint = in.readFloat();
        this.cumSurveyPoint = in.readFloat();
    }

    /**
     * The platform looks up this public static final field by the name CREATOR when unparcelling.
     * createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<TotalPersonalIntegralComponentEntity> CREATOR = new Creator<TotalPersonalIntegralComponentEntity>() {
        @Override
        public TotalPersonalIntegralComponentEntity createFromParcel(Parcel source) {
            return new TotalPersonalIntegralComponentEntity(source);
        }

        @Override
        public TotalPersonalIntegralComponentEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, used when an array
            // of these entities is read from a Parcel.
            return new TotalPersonalIntegralComponentEntity[size];
        }
    };
}
