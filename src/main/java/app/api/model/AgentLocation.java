/*
 * Immutable record of one agent and its place, mapped to JSON keys through each field's
 * SerializedName annotation and read back through plain getters. The constructor rejects a null in
 * any of its eleven arguments, so an instance built through it holds only non-null strings;
 * nothing is parsed or converted.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AgentLocation {
    @SerializedName(value="agentCardNo")
    private final String agentCardNo;
    @SerializedName(value="agentCode")
    private final String agentCode;
    @SerializedName(value="agentName")
    private final String agentName;
    @SerializedName(value="placeDistrict")
    private final String placeDistrict;
    /**
     * placeLat and placeLong are kept as strings, so any numeric use needs parsing by the caller,
     * which must also handle text that does not parse.
     */
    @SerializedName(value="placeLat")
    private final String placeLat;
    @SerializedName(value="placeLong")
    private final String placeLong;
    @SerializedName(value="placeName")
    private final String placeName;
    @SerializedName(value="placeProvince")
    private final String placeProvince;
    @SerializedName(value="placeSubdistrict")
    private final String placeSubdistrict;
    /**
     * The JSON key is postcode while the field and getter say placePostcode; renaming the field
     * keeps the key, but changing the annotation value breaks the mapping.
     */
    @SerializedName(value="postcode")
    private final String placePostcode;
    @SerializedName(value="address")
    private final String address;

    /**
     * Each Intrinsics.checkNotNullParameter call throws, naming the argument, when that argument
     * is null, and all checks run before any field is set; they guard this constructor only, not
     * values that reach the fields another way.
     */
    public AgentLocation(String agentCardNo, String agentCode, String agentName, String placeDistrict, String placeLat, String placeLong, String placeName, String placeProvince, String placeSubdistrict, String placePostcode, String address) {
        Intrinsics.checkNotNullParameter((Object)agentCardNo, "agentCardNo");
        Intrinsics.checkNotNullParameter((Object)agentCode, "agentCode");
        Intrinsics.checkNotNullParameter((Object)agentName, "agentName");
        Intrinsics.checkNotNullParameter((Object)placeDistrict, "placeDistrict");
        Intrinsics.checkNotNullParameter((Object)placeLat, "placeLat");
        Intrinsics.checkNotNullParameter((Object)placeLong, "placeLong");
        Intrinsics.checkNotNullParameter((Object)placeName, "placeName");
        Intrinsics.checkNotNullParameter((Object)placeProvince, "placeProvince");
        Intrinsics.checkNotNullParameter((Object)placeSubdistrict, "placeSubdistrict");
        Intrinsics.checkNotNullParameter((Object)placePostcode, "placePostcode");
        Intrinsics.checkNotNullParameter((Object)address, "address");
        this.agentCardNo = agentCardNo;
        this.agentCode = agentCode;
        this.agentName = agentName;
        this.placeDistrict = placeDistrict;
        this.placeLat = placeLat;
        this.placeLong = placeLong;
        this.placeName = placeName;
        this.placeProvince = placeProvince;
        this.placeSubdistrict = placeSubdistrict;
        this.placePostcode = placePostcode;
        this.address = address;
    }

    /**
     * Getters return the stored strings as they are; all fields are final and there are no
     * setters, so nothing in this class changes a field after construction.
     */
    public final String getAddress() {
        return this.address;
    }

    public final String getAgentCardNo() {
        return this.agentCardNo;
    }

    public final String getAgentCode() {
        return this.agentCode;
    }

    public final String getAgentName() {
        return this.agentName;
    }

    public final String getPlaceDistrict() {
        return this.placeDistrict;
    }

    public final String getPlaceLat() {
        return this.placeLat;
    }

    public final String getPlaceLong() {
        return this.placeLong;
    }

    public final String getPlaceName() {
        return this.placeName;
    }

    public final String getPlacePostcode() {
        return this.placePostcode;
    }

    public final String getPlaceProvince() {
        return this.placeProvince;
    }

    public final String getPlaceSubdistrict() {
        return this.placeSubdistrict;
    }
}
