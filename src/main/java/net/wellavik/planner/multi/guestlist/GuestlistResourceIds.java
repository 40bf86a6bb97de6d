/*
 * Holds int id constants for the guest list and nothing else: a block of ID_ constants whose names
 * spell their own values in hexadecimal, then named constants that each alias one ID_ constant.
 * There is no state, no method and no call order. Every field is a static final int set from a
 * constant expression, so the compiler copies its value into each class that reads it, and such a
 * class keeps an old value until it is recompiled.
 */
package net.wellavik.planner.multi.guestlist;

/**
 * Every field is a constant variable, the named aliases included, so each one can serve as a
 * switch case label or an annotation argument. Setting a field from a method call, or dropping
 * final, would take that away and stop the value being copied into callers.
 */
public final class GuestlistResourceIds {

   /**
    * Each ID_ name is its value in hexadecimal, and this holds for every entry. 0x7F120000 is
    * 2131886080 and 0x1C3 is 451, so ID_7F1201C3 holds 2131886080 + 451 = 2131886531. Name a new
    * entry by converting its value the same way, or the name stops being a reliable key.
    */
   public static final int ID_7F1201C3 = 2131886531;

   /**
    * Each value equals the number in its name, and Java forbids two fields with one name, so no
    * two ID_ constants share a value. For example, this 2131886702 (0x7F12026E) can appear nowhere
    * else in the block.
    */
   public static final int ID_7F12026E = 2131886702;

   public static final int ID_7F1202BA = 2131886778;

   /**
    * File order is not numeric order: 2131886872 here is followed by the smaller 2131886532 in
    * ID_7F1201C4. Find an entry by its hex name, not by where a sorted value would sit.
    */
   public static final int ID_7F120318 = 2131886872;

   public static final int ID_7F1201C4 = 2131886532;

   public static final int ID_7F12026F = 2131886703;

   public static final int ID_7F1202BB = 2131886779;

   public static final int ID_7F12031A = 2131886874;

   public static final int ID_7F1201C5 = 2131886533;

   public static final int ID_7F120271 = 2131886705;

   public static final int ID_7F1202BF = 2131886783;

   public static final int ID_7F12031B = 2131886875;

   public static final int ID_7F1201C6 = 2131886534;

   public static final int ID_7F120272 = 2131886706;

   public static final int ID_7F1202C0 = 2131886784;

   public static final int ID_7F12034F = 2131886927;

   public static final int ID_7F1201C7 = 2131886535;

   public static final int ID_7F120273 = 2131886707;

   public static final int ID_7F1202C1 = 2131886785;

   public static final int ID_7F120377 = 2131886967;

   public static final int ID_7F1201C8 = 2131886536;

   public static final int ID_7F120274 = 2131886708;

   public static final int ID_7F1202C2 = 2131886786;

   public static final int ID_7F12037D = 2131886973;

   public static final int ID_7F1201C9 = 2131886537;

   public static final int ID_7F120275 = 2131886709;

   public static final int ID_7F1202C3 = 2131886787;

   public static final int ID_7F12037F = 2131886975;

   public static final int ID_7F1201CA = 2131886538;

   public static final int ID_7F120278 = 2131886712;

   public static final int ID_7F1202C4 = 2131886788;

   public static final int ID_7F120416 = 2131887126;

   public static final int ID_7F1201CB = 2131886539;

   public static final int ID_7F120279 = 2131886713;

   public static final int ID_7F1202C5 = 2131886789;

   public static final int ID_7F12042A = 2131887146;

   public static final int ID_7F1201CC = 2131886540;

   public static final int ID_7F12027A = 2131886714;

   public static final int ID_7F1202C7 = 2131886791;

   public static final int ID_7F12042C = 2131887148;

   public static final int ID_7F1201CD = 2131886541;

   public static final int ID_7F12027B = 2131886715;

   public static final int ID_7F1202CB = 2131886795;

   public static final int ID_7F1204E4 = 2131887332;

   public static final int ID_7F1201CE = 2131886542;

   public static final int ID_7F12027C = 2131886716;

   public static final int ID_7F1202CC = 2131886796;

   public static final int ID_7F120555 = 2131887445;

   public static final int ID_7F1201CF = 2131886543;

   public static final int ID_7F12027D = 2131886717;

   public static final int ID_7F1202CD = 2131886797;

   public static final int ID_7F12057C = 2131887484;

   public static final int ID_7F1201D0 = 2131886544;

   public static final int ID_7F12027E = 2131886718;

   public static final int ID_7F1202CF = 2131886799;

   /**
    * ID_7F12059B holds 2131887515, since 0x59B is 1435 above 0x7F120000, and this is the largest
    * value in the block.
    */
   public static final int ID_7F12059B = 2131887515;

   public static final int ID_7F1201D1 = 2131886545;

   public static final int ID_7F12027F = 2131886719;

   public static final int ID_7F1202D0 = 2131886800;

   public static final int ID_7F1201D2 = 2131886546;

   public static final int ID_7F120280 = 2131886720;

   public static final int ID_7F1202D1 = 2131886801;

   public static final int ID_7F1201D3 = 2131886547;

   public static final int ID_7F120283 = 2131886723;

   public static final int ID_7F1202D2 = 2131886802;

   public static final int ID_7F1201D4 = 2131886548;

   public static final int ID_7F120284 = 2131886724;

   public static final int ID_7F1202D5 = 2131886805;

   public static final int ID_7F1201D5 = 2131886549;

   public static final int ID_7F120285 = 2131886725;

   public static final int ID_7F1202D6 = 2131886806;

   public static final int ID_7F1201D6 = 2131886550;

   public static final int ID_7F120286 = 2131886726;

   public static final int ID_7F1202D7 = 2131886807;

   public static final int ID_7F1201D7 = 2131886551;

   public static final int ID_7F120287 = 2131886727;

   public static final int ID_7F1202D8 = 2131886808;

   public static final int ID_7F1201D8 = 2131886552;

   public static final int ID_7F120288 = 2131886728;

   public static final int ID_7F1202D9 = 2131886809;

   public static final int ID_7F1201D9 = 2131886553;

   public static final int ID_7F120289 = 2131886729;

   public static final int ID_7F1202DA = 2131886810;

   public static final int ID_7F1201DA = 2131886554;

   public static final int ID_7F12028A = 2131886730;

   public static final int ID_7F1202DD = 2131886813;

   public static final int ID_7F1201DD = 2131886557;

   public static final int ID_7F12028B = 2131886731;

   public static final int ID_7F1202DF = 2131886815;

   public static final int ID_7F1201DE = 2131886558;

   public static final int ID_7F12028C = 2131886732;

   public static final int ID_7F1202E4 = 2131886820;

   /**
    * ID_7F120022 holds 2131886114, only 34 above 0x7F120000, and this is the smallest value in the
    * block. With the largest, 2131887515, every value lies within a span of 1401.
    */
   public static final int ID_7F120022 = 2131886114;

   public static final int ID_7F12022E = 2131886638;

   public static final int ID_7F12028D = 2131886733;

   public static final int ID_7F1202E5 = 2131886821;

   public static final int ID_7F12005A = 2131886170;

   public static final int ID_7F120230 = 2131886640;

   public static final int ID_7F12028E = 2131886734;

   public static final int ID_7F1202E6 = 2131886822;

   public static final int ID_7F12005B = 2131886171;

   public static final int ID_7F120233 = 2131886643;

   public static final int ID_7F12028F = 2131886735;

   public static final int ID_7F1202E7 = 2131886823;

   public static final int ID_7F12005C = 2131886172;

   public static final int ID_7F12023A = 2131886650;

   public static final int ID_7F120290 = 2131886736;

   public static final int ID_7F1202E9 = 2131886825;

   public static final int ID_7F12005E = 2131886174;

   public static final int ID_7F12023C = 2131886652;

   public static final int ID_7F120292 = 2131886738;

   public static final int ID_7F1202EA = 2131886826;

   public static final int ID_7F120066 = 2131886182;

   public static final int ID_7F12023E = 2131886654;

   public static final int ID_7F120295 = 2131886741;

   public static final int ID_7F1202EB = 2131886827;

   public static final int ID_7F120067 = 2131886183;

   public static final int ID_7F120240 = 2131886656;

   public static final int ID_7F120299 = 2131886745;

   public static final int ID_7F1202F0 = 2131886832;

   public static final int ID_7F12006B = 2131886187;

   public static final int ID_7F120241 = 2131886657;

   public static final int ID_7F12029B = 2131886747;

   public static final int ID_7F1202F1 = 2131886833;

   public static final int ID_7F120070 = 2131886192;

   public static final int ID_7F12024A = 2131886666;

   public static final int ID_7F1202A1 = 2131886753;

   public static final int ID_7F1202F2 = 2131886834;

   public static final int ID_7F1200C1 = 2131886273;

   public static final int ID_7F12024F = 2131886671;

   public static final int ID_7F1202A2 = 2131886754;

   public static final int ID_7F1202F3 = 2131886835;

   public static final int ID_7F1200C2 = 2131886274;

   public static final int ID_7F120252 = 2131886674;

   public static final int ID_7F1202A3 = 2131886755;

   public static final int ID_7F1202F4 = 2131886836;

   public static final int ID_7F1200E3 = 2131886307;

   public static final int ID_7F120253 = 2131886675;

   public static final int ID_7F1202A4 = 2131886756;

   public static final int ID_7F1202FC = 2131886844;

   public static final int ID_7F120157 = 2131886423;

   public static final int ID_7F120255 = 2131886677;

   public static final int ID_7F1202A5 = 2131886757;

   public static final int ID_7F120302 = 2131886850;

   public static final int ID_7F120196 = 2131886486;

   public static final int ID_7F120258 = 2131886680;

   public static final int ID_7F1202A6 = 2131886758;

   public static final int ID_7F120303 = 2131886851;

   public static final int ID_7F12019C = 2131886492;

   public static final int ID_7F120259 = 2131886681;

   public static final int ID_7F1202A7 = 2131886759;

   public static final int ID_7F120304 = 2131886852;

   public static final int ID_7F12019E = 2131886494;

   public static final int ID_7F12025A = 2131886682;

   public static final int ID_7F1202A8 = 2131886760;

   public static final int ID_7F120305 = 2131886853;

   public static final int ID_7F1201B6 = 2131886518;

   public static final int ID_7F12025B = 2131886683;

   public static final int ID_7F1202AC = 2131886764;

   public static final int ID_7F120306 = 2131886854;

   public static final int ID_7F1201B7 = 2131886519;

   public static final int ID_7F12025D = 2131886685;

   public static final int ID_7F1202AD = 2131886765;

   public static final int ID_7F120307 = 2131886855;

   public static final int ID_7F1201B8 = 2131886520;

   public static final int ID_7F120266 = 2131886694;

   public static final int ID_7F1202AE = 2131886766;

   public static final int ID_7F120308 = 2131886856;

   public static final int ID_7F1201B9 = 2131886521;

   public static final int ID_7F120267 = 2131886695;

   public static final int ID_7F1202AF = 2131886767;

   public static final int ID_7F120309 = 2131886857;

   public static final int ID_7F1201BA = 2131886522;

   public static final int ID_7F120268 = 2131886696;

   public static final int ID_7F1202B0 = 2131886768;

   public static final int ID_7F12030A = 2131886858;

   public static final int ID_7F1201BC = 2131886524;

   public static final int ID_7F120269 = 2131886697;

   public static final int ID_7F1202B1 = 2131886769;

   public static final int ID_7F12030B = 2131886859;

   public static final int ID_7F1201BD = 2131886525;

   public static final int ID_7F12026A = 2131886698;

   public static final int ID_7F1202B2 = 2131886770;

   public static final int ID_7F12030C = 2131886860;

   public static final int ID_7F1201BE = 2131886526;

   public static final int ID_7F12026B = 2131886699;

   public static final int ID_7F1202B3 = 2131886771;

   public static final int ID_7F12030D = 2131886861;

   public static final int ID_7F1201BF = 2131886527;

   public static final int ID_7F12026C = 2131886700;

   public static final int ID_7F1202B5 = 2131886773;

   public static final int ID_7F12030F = 2131886863;

   public static final int ID_7F1201C2 = 2131886530;

   public static final int ID_7F12026D = 2131886701;

   public static final int ID_7F1202B6 = 2131886774;

   /**
    * The last ID_ entry holds 2131886871 (0x7F120317), one below the 2131886872 of ID_7F120318
    * declared near the top. This is another case where values that are neighbours sit far apart in
    * the file.
    */
   public static final int ID_7F120317 = 2131886871;

   /**
    * The strings the guest list reads, by name; each is pinned at its id (res/values/public.xml).
    */
   public static final int a11y_event = ID_7F1201C3;

   /**
    * The named constants take the ID_ constants in the order those are declared. a11y_event takes
    * the first, ID_7F1201C3, this one takes the second, ID_7F12026E at 2131886702, and so on until
    * accessibilityActionDisable takes the 66th, ID_7F1201D4. No ID_ constant is aliased twice, so
    * no two names hold the same value.
    */
   public static final int filterGuestsBy = ID_7F12026E;

   public static final int noGroup = ID_7F1202BA;

   /**
    * statusPending, statusAttending and statusDeclined hold 2131886872, 2131886532 and 2131886703,
    * three distinct values, so code can tell them apart by comparing ids.
    */
   public static final int statusPending = ID_7F120318;

   public static final int statusAttending = ID_7F1201C4;

   public static final int statusDeclined = ID_7F12026F;

   public static final int groupHeaderDescription = ID_7F1202BB;

   public static final int expandGroupAction = ID_7F12031A;

   public static final int collapseGroupAction = ID_7F1201C5;

   public static final int editGroupDescription = ID_7F120271;

   public static final int guestClickActionLabel = ID_7F1202BF;

   public static final int checkedGuestClickActionLabel = ID_7F12031B;

   public static final int deselectGuest = ID_7F1201C6;

   public static final int selectGuest = ID_7F120272;

   public static final int guestContentDescriptionPrefix = ID_7F1202C0;

   /**
    * The guestStatus names are a separate set from the status names above: guestStatusAttending is
    * 2131886927 while statusAttending is 2131886532, so one set cannot stand in for the other by
    * value.
    */
   public static final int guestStatusAttending = ID_7F12034F;

   public static final int guestStatusDeclined = ID_7F1201C7;

   public static final int guestStatusPending = ID_7F120273;

   /**
    * SETTING_ENABLED and SETTING_DISABLED are ordinary int constants like the camelCase ones
    * despite their spelling; they hold 2131886785 and 2131886967.
    */
   public static final int SETTING_ENABLED = ID_7F1202C1;

   public static final int SETTING_DISABLED = ID_7F120377;

   public static final int fetchEventInfoError = ID_7F1201C8;

   public static final int fetchEventCountError = ID_7F120274;

   public static final int removeEventError = ID_7F1202C2;

   /**
    * The listsSetting and mealsSetting names run in parallel but map to unrelated ids, e.g.
    * listsSettingTitle 2131886973 and mealsSettingTitle 2131886788, so no fixed offset turns one
    * set into the other.
    */
   public static final int listsSettingTitle = ID_7F12037D;

   public static final int listsSettingListTitle = ID_7F1201C9;

   public static final int listsSettingButtonTitle = ID_7F120275;

   public static final int listsSettingInputTitle = ID_7F1202C3;

   public static final int listsSettingInputHint = ID_7F12037F;

   public static final int seatingSettingTitle = ID_7F1201CA;

   public static final int seatingSettingHeaderTitle = ID_7F120278;

   public static final int mealsSettingTitle = ID_7F1202C4;

   public static final int mealsSettingHeaderTitle = ID_7F120416;

   public static final int mealsSettingListTitle = ID_7F1201CB;

   public static final int mealsSettingButtonTitle = ID_7F120279;

   public static final int mealsSettingInputTitle = ID_7F1202C5;

   public static final int mealsSettingInputHint = ID_7F12042A;

   public static final int validationErrorMessage = ID_7F1201CC;

   /**
    * Names from here mix snake_case (access_permission_contacts, import_contacts_title,
    * add_guests_title, add_guests_error_saving) with camelCase. Renaming one changes every
    * reference to it but not its value, which is 2131886714 for this first one.
    */
   public static final int access_permission_contacts = ID_7F12027A;

   public static final int import_contacts_title = ID_7F1202C7;

   public static final int add_guests_title = ID_7F12042C;

   public static final int add_guests_error_saving = ID_7F1201CD;

   public static final int websiteCreationSuccess = ID_7F12027B;

   public static final int unexpectedError = ID_7F1202CB;

   public static final int shortMessageError = ID_7F1204E4;

   public static final int retry = ID_7F1201CE;

   public static final int noInternet = ID_7F12027C;

   public static final int messageViaSelectionError = ID_7F1202CC;

   public static final int invitationPreviewLabel = ID_7F120555;

   public static final int errorDialogTitle = ID_7F1201CF;

   public static final int errorDialogMessage = ID_7F12027D;

   public static final int createWebsitePrompt = ID_7F1202CD;

   public static final int closeContentDescription = ID_7F12057C;

   /**
    * The four card names hold four distinct values, 2131886544, 2131886718, 2131886799 and
    * 2131887515, so a checked and an unchecked state never share an announcement or action label
    * id.
    */
   public static final int cardCheckedAnnouncement = ID_7F1201D0;

   public static final int cardUncheckedAnnouncement = ID_7F12027E;

   public static final int cardCheckedActionLabel = ID_7F1202CF;

   public static final int cardUncheckedActionLabel = ID_7F12059B;

   public static final int cancel = ID_7F1201D1;

   public static final int accessibilityTemplateSaved = ID_7F12027F;

   public static final int accessibilityTemplateDescription = ID_7F1202D0;

   public static final int accessibilityTemplateAction = ID_7F1201D2;

   public static final int accessibilitySavingTemplate = ID_7F120280;

   public static final int accessibilitySaveTemplate = ID_7F1202D1;

   /**
    * The last four aliases hold 2131886547, 2131886723, 2131886802 and 2131886548, so the enable
    * and disable names differ in value. accessibilityActionDisable, the last alias, takes
    * ID_7F1201D4.
    */
   public static final int accessibilityCardEnabled = ID_7F1201D3;

   public static final int accessibilityCardDisabled = ID_7F120283;

   public static final int accessibilityActionEnable = ID_7F1202D2;

   public static final int accessibilityActionDisable = ID_7F1201D4;
}
