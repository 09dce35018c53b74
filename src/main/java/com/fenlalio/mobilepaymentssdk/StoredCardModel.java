/*
 * Holds the display details of a saved card as five strings and moves them between two formats: a
 * JSONObject built by toJSON and read back by the String constructor, and an Android Parcel
 * written by writeToParcel and read by the Parcel constructor through CREATOR. Both formats carry
 * the same five fields. The JSON pair finds each field by its TAG key, while the Parcel pair finds
 * it by position.
 */
package com.fenlalio.mobilepaymentssdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredCardModel implements Parcelable {
    /**
     * toJSON and the String constructor share these keys, so renaming one makes JSON written
     * earlier read back as an empty field instead of failing.
     */
    private final String TAG_CARD_TOKEN = "cardToken";
    private final String TAG_CARD_CUSTOM_NAME = "cardCustomName";
    private final String TAG_CARD_TYPE = "cardType";
    private final String TAG_CARD_PAN_LAST_4 = "cardPanLastDigits";
    private final String TAG_CARD_EXP_DATE = "cardExpDate";

    private String mCardToken;
    private String mCardCustomName;
    private String mCardType;
    private String mCardPanLastDigits;
    private String mCardExpDate;

    /**
     * Every field starts as an empty string so getters never return null on a fresh object, and
     * the String constructor relies on these values as its fallback.
     */
    public StoredCardModel() {
        mCardToken = "";
        mCardCustomName = "";
        mCardType = "";
        mCardPanLastDigits = "";
        mCardExpDate = "";
    }

    public String getCardCustomName() {
        return mCardCustomName;
    }

    public String getCardExpDate() {
        return mCardExpDate;
    }

    public String getCardPanLastDigits() {
        return mCardPanLastDigits;
    }

    public String getCardToken() {
        return mCardToken;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setCardCustomName(String mCardCustomName) {
        this.mCardCustomName = mCardCustomName;
    }

    public void setCardExpDate(String mCardExpDate) {
        this.mCardExpDate = mCardExpDate;
    }

    public void setCardPanLastDigits(String mCardPanLastDigits) {
        this.mCardPanLastDigits = mCardPanLastDigits;
    }

    public void setCardToken(String mCardToken) {
        this.mCardToken = mCardToken;
    }

    public void setCardType(String mCardType) {
        this.mCardType = mCardType;
    }

    /**
     * Builds a new object on each call. Any JSONException is only logged, and the object is
     * returned with whatever keys were put before it.
     */
    public JSONObject toJSON() {
        JSONObject cardJSON = new JSONObject();

        try {
            cardJSON.put(TAG_CARD_TOKEN, mCardToken);
            cardJSON.put(TAG_CARD_CUSTOM_NAME, mCardCustomName);
            cardJSON.put(TAG_CARD_TYPE, mCardType);
            cardJSON.put(TAG_CARD_PAN_LAST_4, mCardPanLastDigits);
            cardJSON.put(TAG_CARD_EXP_DATE, mCardExpDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cardJSON;
    }

    //region Parcelable Implementation
    public static final Parcelable.Creator<StoredCardModel> CREATOR = new Parcelable.Creator<StoredCardModel>() {
        @Override
        public StoredCardModel createFromParcel(Parcel in) {
            return new StoredCardModel(in);
        }

        @Override
        public StoredCardModel[] newArray(int size) {
            return new StoredCardModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor, because a Parcel
     * is read by position and swapping two lines would silently swap those fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCardToken);
        dest.writeString(mCardCustomName);
        dest.writeString(mCardType);
        dest.writeString(mCardPanLastDigits);
        dest.writeString(mCardExpDate);
    }

    public StoredCardModel(Parcel in) {
        this.mCardToken = in.readString();
        this.mCardCustomName = in.readString();
        this.mCardType = in.readString();
        this.mCardPanLastDigits = in.readString();
        this.mCardExpDate = in.readString();
    }
    //endregion

    public StoredCardModel(String cardJSON) {
        this();

        JSONObject json = null;

        try {

            // A parse failure is caught below and a missing key reads as an empty string. Fields
            // start empty, not null, because the no-argument constructor is run first.
            json = new JSONObject(cardJSON);
            this.mCardToken = json.optString(TAG_CARD_TOKEN, "");
            this.mCardCustomName = json.optString(TAG_CARD_CUSTOM_NAME, "");
            this.mCardType = json.optString(TAG_CARD_TYPE, "");
            this.mCardPanLastDigits = json.optString(TAG_CARD_PAN_LAST_4, "");
            this.mCardExpDate = json.optString(TAG_CARD_EXP_DATE, "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
