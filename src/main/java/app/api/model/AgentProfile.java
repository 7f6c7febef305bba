/*
 * Agent profile record mapped to JSON keys through SerializedName, holding address, name, contact
 * and place strings, a TypeAgent value and five int fields. The full constructor rejects null for
 * every string and for typeAgent; the int fields need no check. A second constructor fills
 * defaults for image and typeGroup from a bit mask and then delegates to the full one. Four
 * fields, agentNo, quotaNo, cardNo and typeAgent, stay mutable through setters that also reject
 * null; the rest are fixed once built.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AgentProfile {
    @SerializedName(value="address")
    private final String address;
    /**
     * agentNo, quotaNo and cardNo are not final because the setters below can replace them after
     * construction; their JSON keys stay as annotated.
     */
    @SerializedName(value="agentNo")
    private String agentNo;
    @SerializedName(value="quotaNo")
    private String quotaNo;
    @SerializedName(value="cardNo")
    private String cardNo;
    @SerializedName(value="district")
    private final String district;
    @SerializedName(value="image")
    private final String image;
    @SerializedName(value="mobileNo")
    private final String mobileNo;
    @SerializedName(value="name")
    private final String name;
    @SerializedName(value="postcode")
    private final String postcode;
    @SerializedName(value="province")
    private final String province;
    @SerializedName(value="subdistrict")
    private final String subdistrict;
    @SerializedName(value="surname")
    private final String surname;
    @SerializedName(value="title")
    private final String title;
    /**
     * Not final, like the three number strings above, because setTypeAgent can replace it later.
     */
    @SerializedName(value="typeAgent")
    private TypeAgent typeAgent;
    /**
     * typeGroup is 4 when built through the default-argument constructor with bit 0x4000 set;
     * otherwise it holds whatever the caller or the JSON supplies.
     */
    @SerializedName(value="typeGroup")
    private final int typeGroup;
    @SerializedName(value="yearAgent")
    private final int yearAgent;
    @SerializedName(value="yearQuota")
    private final int yearQuota;
    @SerializedName(value="agentStatus")
    private final int agentStatus;
    @SerializedName(value="quotaStatus")
    private final int quotaStatus;

    /**
     * Null checks run for the fourteen reference arguments in declaration order, so the first null
     * one is the one reported; the ints are primitives and cannot be null.
     */
    public AgentProfile(String address, String agentNo, String quotaNo, String cardNo, String district, String image, String mobileNo, String name, String postcode, String province, String subdistrict, String surname, String title, TypeAgent typeAgent, int typeGroup, int yearAgent, int yearQuota, int agentStatus, int quotaStatus) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(agentNo, "agentNo");
        Intrinsics.checkNotNullParameter(quotaNo, "quotaNo");
        Intrinsics.checkNotNullParameter(cardNo, "cardNo");
        Intrinsics.checkNotNullParameter(district, "district");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(mobileNo, "mobileNo");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(postcode, "postcode");
        Intrinsics.checkNotNullParameter(province, "province");
        Intrinsics.checkNotNullParameter(subdistrict, "subdistrict");
        Intrinsics.checkNotNullParameter(surname, "surname");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(typeAgent, "typeAgent");
        this.address = address;
        this.agentNo = agentNo;
        this.quotaNo = quotaNo;
        this.cardNo = cardNo;
        this.district = district;
        this.image = image;
        this.mobileNo = mobileNo;
        this.name = name;
        this.postcode = postcode;
        this.province = province;
        this.subdistrict = subdistrict;
        this.surname = surname;
        this.title = title;
        this.typeAgent = typeAgent;
        this.typeGroup = typeGroup;
        this.yearAgent = yearAgent;
        this.yearQuota = yearQuota;
        this.agentStatus = agentStatus;
        this.quotaStatus = quotaStatus;
    }

    // Default-argument constructor: only image (bit 0x20) and typeGroup (bit 0x4000) have defaults.
    public AgentProfile(String address, String agentNo, String quotaNo, String cardNo, String district, String image, String mobileNo, String name, String postcode, String province, String subdistrict, String surname, String title, TypeAgent typeAgent, int typeGroup, int yearAgent, int yearQuota, int agentStatus, int quotaStatus, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x4020 passes "" for image and 4 for typeGroup, so the image argument may
        // then be null; every other argument is forwarded unchanged and must still be non-null
        // where required. Mask 0 forwards all arguments as given. The marker argument is never
        // read.
        this(address, agentNo, quotaNo, cardNo, district, (mask & 0x20) != 0 ? "" : image, mobileNo, name, postcode, province, subdistrict, surname, title, typeAgent,
                (mask & 0x4000) != 0 ? 4 : typeGroup, yearAgent, yearQuota, agentStatus, quotaStatus);
    }

    /**
     * Getters return the fields directly, with no copying or conversion.
     */
    public final String getAddress() {
        return this.address;
    }

    public final String getAgentNo() {
        return this.agentNo;
    }

    public final int getAgentStatus() {
        return this.agentStatus;
    }

    public final String getCardNo() {
        return this.cardNo;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getMobileNo() {
        return this.mobileNo;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPostcode() {
        return this.postcode;
    }

    public final String getProvince() {
        return this.province;
    }

    public final String getQuotaNo() {
        return this.quotaNo;
    }

    public final int getQuotaStatus() {
        return this.quotaStatus;
    }

    public final String getSubdistrict() {
        return this.subdistrict;
    }

    public final String getSurname() {
        return this.surname;
    }

    public final String getTitle() {
        return this.title;
    }

    public final TypeAgent getTypeAgent() {
        return this.typeAgent;
    }

    public final int getTypeGroup() {
        return this.typeGroup;
    }

    public final int getYearAgent() {
        return this.yearAgent;
    }

    public final int getYearQuota() {
        return this.yearQuota;
    }

    /**
     * Each setter rejects null with the same check as the constructor, so updates through the
     * setters cannot store null in agentNo, cardNo, quotaNo or typeAgent.
     */
    public final void setAgentNo(String agentNo) {
        Intrinsics.checkNotNullParameter(agentNo, "<set-?>");
        this.agentNo = agentNo;
    }

    public final void setCardNo(String cardNo) {
        Intrinsics.checkNotNullParameter(cardNo, "<set-?>");
        this.cardNo = cardNo;
    }

    public final void setQuotaNo(String quotaNo) {
        Intrinsics.checkNotNullParameter(quotaNo, "<set-?>");
        this.quotaNo = quotaNo;
    }

    public final void setTypeAgent(TypeAgent typeAgent) {
        Intrinsics.checkNotNullParameter(typeAgent, "<set-?>");
        this.typeAgent = typeAgent;
    }
}
