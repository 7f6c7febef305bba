/*
 * Checks form fields for email, Thai ID number, phone, required label and Thai-or-English text,
 * and tests passwords for character classes. The message methods test emptiness first and report
 * it with its own resource, then apply the format rule. validateThaiText builds on isThaiText and
 * isEnglishLetters. The single Checks instance has no fields, so calls are independent of each
 * other.
 */
package app.security;

import android.content.Context;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import java.util.Arrays;

/**
 *  Class check field
 * If validate is failed error text will be return otherwise null will return
 *
 * */
public final class FormValidator {

    public static final Checks instance = new Checks();


    public static final class Checks {

        /**
         * Empty and malformed input get distinct messages. The shape test is Android's
         * Patterns.EMAIL_ADDRESS, matched against the whole string, so spaces around an address
         * make it fail.
         */
        public final String validateEmail(Context context, String email) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(email, "email");
            int messsage;
            if (email.length() == 0) {
                messsage = R.string.error_validate_email_emply;
            } else {
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    return null;
                }
                messsage = R.string.error_validate_email;
            }
            return context.getString(messsage);
        }

        /**
         * Applies the same checks as validateEmail with confirm-field messages; it tests only the
         * format, not equality with another address.
         */
        public final String validateEmailConfirm(Context context, String email) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(email, "email");
            int messsage;
            if (email.length() == 0) {
                messsage = R.string.error_validate_email_confirm_emply;
            } else {
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    return null;
                }
                messsage = R.string.error_validate_email_confirm;
            }
            return context.getString(messsage);
        }

        public final boolean isEnglishLetters(String string) {
            Intrinsics.checkNotNullParameter(string, "string");
            // An empty string does not count as English letters
            boolean hasLetters = false;
            for (char c : string.toCharArray()) {

                // '{' and '[' follow 'z' and 'Z', so only ASCII a-z and A-Z pass; a space, a digit
                // or an accented letter returns false at once.
                if(!(('a' <= c && c < '{') || ('A' <= c && c < '['))){
                    return false;
                }
                hasLetters = true;
            }
            return hasLetters;
        }

        /**
         * Every character must be in the Unicode Thai block or be whitespace. An empty or
         * all-space string returns true, so callers that need content must test emptiness first,
         * as validateThaiText does.
         */
        public final boolean isThaiText(String string) {
            Intrinsics.checkNotNullParameter(string, "string");
            int size = string.length();
            int i = 0;
            while (i < size) {
                char c = string.charAt(i);
                boolean isThai = Character.UnicodeBlock.of(c) == Character.UnicodeBlock.THAI;
                if (!(isThai || CharsKt.isWhitespace(c))) {
                    return false;
                }
                i++;
            }
            return true;
        }

        public final String validateIdCard(Context context, String idCard) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(idCard, "idCard");
            int messsage;
            // Any length other than 13, including empty, gets the empty-field message instead of
            // the invalid-ID one.
            boolean validLength = idCard.length() == 13;
            if (validLength) {
                int sum = 0;
                // The first 12 digits are weighted 13 down to 2. A non-digit character returns
                // the invalid-ID message.
                for (int i = 0; i < 12; i++) {
                    String numstr = String.valueOf(idCard.charAt(i));
                    int num = Character.digit(numstr.charAt(0), 10);
                    if (num < 0) {
                        return context.getString(R.string.error_validate_idcard);
                    }
                    sum += (num * (13 - i));
                }
                // check is 11 minus the remainder, so 1 to 11, and 10 and 11 wrap to 0 and 1. For
                // example, 110000000000 gives 1*13+1*12=25, 25 % 11 = 3, check 8, so 1100000000008
                // passes.
                int check = (11 - (sum % 11));
                if (check > 9) {
                    check -= 10;
                }
                String numstr = String.valueOf(idCard.charAt(12));
                int num = Character.digit(numstr.charAt(0), 10);
                // A non-digit last character gives -1, which never equals check (0 to 9), so it
                // reaches the invalid-ID message.
                if (Integer.valueOf(check).equals(num)) {
                    return null;
                }
                messsage = R.string.error_validate_idcard;
            } else {
                messsage = R.string.error_validate_idcard_emply;
            }
            return context.getString(messsage);
        }

        public final String validateRequiredLabel(Context context, String value, String label) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(value, "text");
            Intrinsics.checkNotNullParameter(label, "label");

            // Only a zero-length value fails, so whitespace-only text passes; the label is the
            // single format argument of the error_label_validate text.
            if (value.length() == 0) {
                String message = String.format(context.getString(R.string.error_label_validate), Arrays.copyOf(new Object[]{label}, 1));
                Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
                return message;
            }
            return null;
        }

        public final String validatePhone(Context context, String phone) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(phone, "phone");
            int messsage;
            boolean isEmpty = phone.length() == 0;
            if (!isEmpty) {
                // Only the leading "0" and the length are tested, so the rest may be any
                // characters; more than 8 means at least 9 characters.
                if (StringsKt.startsWith(phone, "0", false)) {
                    boolean longEnough = phone.length() > 8;
                    if (longEnough) {
                        return null;
                    }
                }
                messsage = R.string.error_validate_phone;
            } else {
                messsage = R.string.error_validate_phone_emply;
            }
            return context.getString(messsage);
        }

        public final String validatePhoneLong(Context context, String phone) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(phone, "phone");
            int messsage;
            boolean isEmpty = phone.length() == 0;
            if (!isEmpty) {
                if (StringsKt.startsWith(phone, "0", false)) {
                    // Applies the same rule as validatePhone but needs at least 10 characters,
                    // with the same messages.
                    boolean longEnough = phone.length() > 9;
                    if (longEnough) {
                        return null;
                    }
                }
                messsage = R.string.error_validate_phone;
            } else {
                messsage = R.string.error_validate_phone_emply;
            }
            return context.getString(messsage);
        }

        /**
         * Character.isLowerCase is Unicode-aware, so non-ASCII lowercase letters count; empty
         * input returns false, and the same holds for hasUppercase.
         */
        public final boolean hasLowercase(String password) {
            Intrinsics.checkNotNullParameter(password, "password");
            for (int i = 0; i < password.length(); i++) {
                if (Character.isLowerCase(password.charAt(i))) {
                    return true;
                }
            }
            return false;
        }

        public final boolean hasUppercase(String password) {
            Intrinsics.checkNotNullParameter(password, "password");
            for (int i = 0; i < password.length(); i++) {
                if (Character.isUpperCase(password.charAt(i))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Character.isDigit also accepts non-ASCII digits such as Thai digits.
         */
        public final boolean hasDigit(String password) {
            Intrinsics.checkNotNullParameter(password, "password");
            for (int i = 0; i < password.length(); i++) {
                if (Character.isDigit(password.charAt(i))) {
                    return true;
                }
            }
            return false;
        }

        public final String validateThaiText(Context context, String text, String labelName) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(text, "text");
            Intrinsics.checkNotNullParameter(labelName, "labelName");
            String message;
            boolean isEmpty = text.length() == 0;
            if (!isEmpty) {
                boolean valid;
                // Passes text that is all Thai and whitespace, or all ASCII letters. Mixed text
                // fails, and so does "ab cd", since the space fails isEnglishLetters and the Latin
                // letters fail isThaiText.
                if (!isThaiText(text) && !isEnglishLetters(text)) {
                    valid = false;
                } else {
                    valid = true;
                }
                if (valid) {
                    return null;
                }
                message = String.format(context.getString(R.string.error_label_validate_format), Arrays.copyOf(new Object[]{labelName}, 1));
            } else {
                // Empty text gets the same message as validateRequiredLabel; bad characters get
                // the separate format message above.
                message = String.format(context.getString(R.string.error_label_validate), Arrays.copyOf(new Object[]{labelName}, 1));
            }

            Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
            return message;
        }
    }
}
