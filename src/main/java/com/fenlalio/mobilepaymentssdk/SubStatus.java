/*
 * Turns a short payment sub-status code into a localized message for the customer, taken from the
 * app's string resources. The private constants give each code a name, and
 * getLocalizedMessageForSubStatus groups them in one switch so that many codes share one message.
 * Any code not listed falls back to a general "cannot be processed now" text. No state is kept
 * between calls; each call reads its strings from the Context it is given.
 */
package com.fenlalio.mobilepaymentssdk;

import android.content.Context;

public class SubStatus {

    /**
     * Input is upper-cased before matching, so every constant is written in upper case; a constant
     * with a lower-case letter could never match. Because these are static final with literal
     * values, they are compile-time constants, which a String switch needs for its case labels.
     */
    private static final String SUB_STATUS_APPROVED_FOR_PARTIAL_AMOUNT = "10";
    private static final String SUB_STATUS_ADMINISTRATIVE_CARD_NOT_ALLOWED = "Q9";
    private static final String SUB_STATUS_ADMINISTRATIVE_CARD_NEEDED = "P8";
    private static final String SUB_STATUS_CALL_ISSUER_1 = "01";
    private static final String SUB_STATUS_CALL_ISSUER_2 = "02";
    private static final String SUB_STATUS_INVALID_MERCHANT = "03";
    private static final String SUB_STATUS_CAPTURE_CARD = "04";
    private static final String SUB_STATUS_DO_NOT_HONOR = "05";
    private static final String SUB_STATUS_ISSUER_GENERAL_ERROR = "06";
    private static final String SUB_STATUS_PICK_UP_CARD = "07";
    private static final String SUB_STATUS_HONOR_WITH_ID = "08";
    private static final String SUB_STATUS_REQUEST_IN_PROGRESS = "09";
    private static final String SUB_STATUS_CUSTOMER_CANCELLATION = "17";
    private static final String SUB_STATUS_RE_ENTER_TRANSACTION = "19";
    private static final String SUB_STATUS_INVALID_RESPONSE = "20";
    private static final String SUB_STATUS_NO_ACTION_TAKEN = "21";
    private static final String SUB_STATUS_SUSPECTED_MALFUNCTION = "22";
    private static final String SUB_STATUS_UNACCEPTABLE_TRANSACTION_FEE = "23";
    private static final String SUB_STATUS_FILE_UPDATE_NOT_SUPPORTED = "24";
    private static final String SUB_STATUS_UNABLE_TO_LOCATE_RECORD = "25";
    private static final String SUB_STATUS_DUPLICATE_RECORD = "26";
    private static final String SUB_STATUS_FILE_UPDATE_EDIT_ERROR = "27";
    private static final String SUB_STATUS_FILE_UPDATE_FILE_LOCKED = "28";
    private static final String SUB_STATUS_FORMAT_ERROR = "30";
    private static final String SUB_STATUS_SUSPECTED_FRAUD = "34";
    private static final String SUB_STATUS_CONTACT_CARD_ISSUER = "35";
    private static final String SUB_STATUS_CONTACT_CARD_ISSUER_2 = "70";
    private static final String SUB_STATUS_CARD_RESTRICTED = "36";
    private static final String SUB_STATUS_CALL_ACQUIRER_SECURITY = "37";
    private static final String SUB_STATUS_PIN_TRIES_EXCEEDED = "38";
    private static final String SUB_STATUS_NO_CREDIT_ACCOUNT = "39";
    private static final String SUB_STATUS_FUNCTION_NOT_SUPPORTED = "40";
    private static final String SUB_STATUS_LOST_CARD = "41";
    private static final String SUB_STATUS_NO_UNIVERSAL_ACCOUNT = "42";
    private static final String SUB_STATUS_CARD_STOLEN = "43";
    private static final String SUB_STATUS_CREDIT_LIMIT_REACHED = "51";
    /**
     * Card-expired has two values, "33" and "54", and both sit in the same case group below, so
     * they return the same message.
     */
    private static final String SUB_STATUS_CARD_EXPIRED = "33";
    private static final String SUB_STATUS_CARD_EXPIRED_2 = "54";
    private static final String SUB_STATUS_INACTIVE_CARD = "56";
    private static final String SUB_STATUS_INVALID_PIN = "55";
    private static final String SUB_STATUS_TRANSACTION_NOT_PERMITTED_ISSUER_CARDHOLDER = "57";
    private static final String SUB_STATUS_TRANSACTION_NOT_PERMITTED_ACQUIRER_TERMINAL = "58";
    private static final String SUB_STATUS_SUSPECTED_FRAUD_NOTO = "59";
    private static final String SUB_STATUS_CONTACT_ACQUIRER = "60";
    private static final String SUB_STATUS_CALL_ACQUIRER_SECURITY_2 = "66";
    private static final String SUB_STATUS_ENTER_LESSER_AMOUNT = "P9";
    private static final String SUB_STATUS_EXCEED_WITHDRAWAL_LIMIT = "61";
    private static final String SUB_STATUS_SECURITY_VIOLATION = "63";
    private static final String SUB_STATUS_EXCEED_WITHDRAWAL_COUNT_LIMIT = "65";
    private static final String SUB_STATUS_HARD_CAPTURE = "67";
    private static final String SUB_STATUS_RESPONSE_RECEIVED_TOO_LATE = "68";
    private static final String SUB_STATUS_CARD_RESTRICTED_2 = "62";
    private static final String SUB_STATUS_INCORRECT_ORIGINAL_AMOUNT = "64";
    private static final String SUB_STATUS_NUMBER_TIMES_USED = "Q4";
    private static final String SUB_STATUS_EXCEEDS_CASH_LIMIT = "98";
    private static final String SUB_STATUS_DELAY_APPROVAL = "99";
    private static final String SUB_STATUS_NUMBER_OF_PIN_RETRIES_EXCEEDED = "75";
    /**
     * "NO" and "NM" are all letters, and the upper-casing in the switch is what lets a caller's
     * "no" or "nm" match them.
     */
    private static final String SUB_STATUS_CORRUPTED_CARD = "NO";
    private static final String SUB_STATUS_INVALID_CARD_NUMBER = "14";
    private static final String SUB_STATUS_INVALID_AMOUNT = "13";
    private static final String SUB_STATUS_OVER_DAILY_LIMIT = "P1";
    private static final String SUB_STATUS_OVER_LIMIT_TABLE = "P6";
    private static final String SUB_STATUS_DEBIT_ACCOUNT_NOT_EXIST = "76";
    private static final String SUB_STATUS_CREDIT_ACCOUNT_NOT_EXIST = "77";
    private static final String SUB_STATUS_INVALID_ACCOUNT = "78";
    private static final String SUB_STATUS_INVALID_USER = "15";
    private static final String SUB_STATUS_INVALID_TRANSACTION = "12";
    private static final String SUB_STATUS_EMV_DATA_INCONSISTENT = "72";
    /**
     * This value starts with the letter O, not a zero, so it is a different key from
     * SUB_STATUS_DO_NOT_HONOR's "05" and leads to a different message.
     */
    private static final String SUB_STATUS_PIN_REQUIRED = "O5";
    private static final String SUB_STATUS_PIN_NOT_CHANGED = "71";
    private static final String SUB_STATUS_TIMEOUT_AT_ISSUER = "82";
    private static final String SUB_STATUS_CORRUPTED_ACCOUNT = "NM";
    private static final String SUB_STATUS_NO_ACCOUNTS = "83";
    private static final String SUB_STATUS_INVALID_AUTHORIZATION_LIFE_CYCLE = "84";
    private static final String SUB_STATUS_NOT_VALID_FOR_AVS = "85";
    private static final String SUB_STATUS_PIN_VALIDATION_NOT_POSSIBLE = "86";
    private static final String SUB_STATUS_UNACCEPTABLE_PIN = "89";
    private static final String SUB_STATUS_CRYPTOGRAPHIC_FAILURE = "88";
    private static final String SUB_STATUS_SYSTEM_ERROR_HAS_OCCURRED = "96";
    private static final String SUB_STATUS_ISSUER_HOST_UNREACHABLE = "HU";
    private static final String SUB_STATUS_CUT_OFF_IN_PROGRESS = "90";
    private static final String SUB_STATUS_AUTHORIZATION_SYSTEM_OR_ISSUER_SYSTEM_INOPERATIVE = "91";
    private static final String SUB_STATUS_UNABLE_TO_ROUTE_TRANSACTION = "92";
    private static final String SUB_STATUS_VIOLATION_OF_LAW = "93";
    private static final String SUB_STATUS_DUPLICATE_TRANSACTION = "94";
    private static final String SUB_STATUS_RECONCILE_ERROR = "95";
    private static final String SUB_STATUS_UNABLE_TO_VALIDATE_PIN_SECURITY_MODULE_IS_DOWN = "S9";
    private static final String SUB_STATUS_DESTINATION_NOT_AVAILABLE = "R9";
    private static final String SUB_STATUS_ADMINISTRATIVE_TRANSACTIONS_NOT_SUPPORTED = "R7";
    private static final String SUB_STATUS_CARD_ON_NEGATIVE_NATIONAL_FILE = "R8";
    private static final String SUB_STATUS_DECLINED_UNABLE_TO_GO_ONLINE = "Z3";
    private static final String SUB_STATUS_FORWARD_TO_ISSUER = "XA";
    private static final String SUB_STATUS_FORWARD_TO_ISSUER_2 = "XD";
    private static final String SUB_STATUS_ATC_CHECK_FAILURE = "U4";
    private static final String SUB_STATUS_REASON_ONLINE_DECLINE = "U7";
    private static final String SUB_STATUS_TVR_DECLINE = "U6";
    private static final String SUB_STATUS_TVR_REFERRAL = "V2";
    private static final String SUB_STATUS_CVR_DECLINE = "U5";
    private static final String SUB_STATUS_ARQC_FAILURE = "V0";
    private static final String SUB_STATUS_CVR_REFERRAL = "V1";
    private static final String SUB_STATUS_ARQC_FAILURE_DECLINE = "U0";
    private static final String SUB_STATUS_ARQC_FAILURE_CAPTURE = "V7";
    private static final String SUB_STATUS_CVR_CAPTURE = "V8";
    private static final String SUB_STATUS_TVR_CAPTURE = "V9";
    private static final String SUB_STATUS_INVALID_TRANSACTION_DATE_T = "T2";
    private static final String SUB_STATUS_INVALID_EXPIRATION_DATE = "Q1";
    private static final String SUB_STATUS_INVALID_ACCOUNT_T = "T8";
    private static final String SUB_STATUS_INVALID_TRANSACTION_DATE = "Q0";
    private static final String SUB_STATUS_INVALID_PAN_LENGTH = "N1";
    private static final String SUB_STATUS_INVALID_TRANSACTION_CODE = "Q2";
    private static final String SUB_STATUS_INVALID_ADVANCE_INCREMENT = "T1";
    private static final String SUB_STATUS_ADMINISTRATIVE_CARD_NOT_FOUND = "Q8";
    private static final String SUB_STATUS_CARD_NOT_SUPPORTED = "T3";
    private static final String SUB_STATUS_SUSPECT_REVERSAL = "S0";
    private static final String SUB_STATUS_REASON_ONLINE_CODE_REFERRAL = "V3";
    private static final String SUB_STATUS_REASON_FALLBACK_REFERRAL = "V4";
    private static final String SUB_STATUS_MAX_ONLINE_REFUND_REACHED = "N3";
    private static final String SUB_STATUS_MAX_OFFLINE_REFUND_REACHED = "N4";
    private static final String SUB_STATUS_MAX_CREDIT_PER_REFUND_REACHED = "N5";
    private static final String SUB_STATUS_MAX_REFUND_CREDIT_REACHED = "N6";
    private static final String SUB_STATUS_MAX_NUMBER_OF_REFUND_CREDIT = "N9";
    private static final String SUB_STATUS_SURCHARGE_AMOUNT_NOT_PERMITTED = "B1";
    private static final String SUB_STATUS_UNABLE_TO_AUTHORIZE = "N0";
    private static final String SUB_STATUS_FRAUD_PREVENTION_E_COMMERCE_SCA_REQUEST = "1A";


    /**
     * Returns an empty string when the code is null or empty, without touching context. Otherwise
     * it returns exactly one resource string, chosen by the switch and resolved against the given
     * context's resources, so the text follows that context's locale.
     */
    public static String getLocalizedMessageForSubStatus(Context context, String subStatusCode) {

        // This empty value is the result whenever the guard below skips the switch.
        String message = new String();

        // The null check must come first, because toUpperCase on null would throw, and a switch on
        // a null String throws NullPointerException.
        if ((subStatusCode != null) && (!subStatusCode.isEmpty())) {

            // Read once before the switch because two paths use it: the explicit group that
            // assigns it and the default branch. It is looked up for every non-empty code, even
            // when the matching branch then uses another string.
            String defaultMessage = context.getString(
                    R.string.the_payment_cannot_be_processed_now_please_try_again_later_or_use_a_different_card_or_payment_method_contact_the_merchant_if_the_issue_persists);

            // Upper-casing lets input such as "q9" match the constant "Q9", while digits pass
            // through unchanged, so "05" matches as is. For example, "q9" becomes "Q9", hits
            // SUB_STATUS_ADMINISTRATIVE_CARD_NOT_ALLOWED and returns the
            // check-your-card-information message. Each value can appear in only one case, since
            // Java rejects duplicate labels, so moving a code means taking it out of its old
            // group.
            switch (subStatusCode.toUpperCase()) {
                // The codes in this group fall through to one assignment that tells the customer
                // to contact the card issuer. To add a code to any group, add a case line above
                // that group's assignment.
                case SUB_STATUS_APPROVED_FOR_PARTIAL_AMOUNT:
                case SUB_STATUS_CALL_ISSUER_1:
                case SUB_STATUS_CALL_ISSUER_2:
                case SUB_STATUS_ADMINISTRATIVE_TRANSACTIONS_NOT_SUPPORTED:
                case SUB_STATUS_DESTINATION_NOT_AVAILABLE:
                case SUB_STATUS_SUSPECT_REVERSAL:
                case SUB_STATUS_ATC_CHECK_FAILURE:
                case SUB_STATUS_CVR_DECLINE:
                case SUB_STATUS_ARQC_FAILURE:
                case SUB_STATUS_CVR_REFERRAL:
                case SUB_STATUS_TVR_REFERRAL:
                case SUB_STATUS_CVR_CAPTURE:
                case SUB_STATUS_TVR_CAPTURE:
                case SUB_STATUS_ARQC_FAILURE_CAPTURE:
                case SUB_STATUS_DECLINED_UNABLE_TO_GO_ONLINE:
                case SUB_STATUS_CAPTURE_CARD:
                case SUB_STATUS_PICK_UP_CARD:
                case SUB_STATUS_HONOR_WITH_ID:
                case SUB_STATUS_NO_ACTION_TAKEN:
                case SUB_STATUS_INVALID_USER:
                case SUB_STATUS_SUSPECTED_MALFUNCTION:
                case SUB_STATUS_LOST_CARD:
                case SUB_STATUS_ISSUER_HOST_UNREACHABLE:
                case SUB_STATUS_NUMBER_TIMES_USED:
                case SUB_STATUS_EXCEEDS_CASH_LIMIT:
                case SUB_STATUS_DELAY_APPROVAL:
                case SUB_STATUS_FORWARD_TO_ISSUER:
                case SUB_STATUS_FORWARD_TO_ISSUER_2:
                case SUB_STATUS_CORRUPTED_CARD:
                case SUB_STATUS_SURCHARGE_AMOUNT_NOT_PERMITTED:
                case SUB_STATUS_PIN_VALIDATION_NOT_POSSIBLE:
                case SUB_STATUS_EMV_DATA_INCONSISTENT:
                    message = context.getString(R.string.your_payment_was_declined_please_contact_your_card_issuer_for_assistance);
                    break;
                // These codes set the same general text that the default branch gives, so listing
                // them here changes no result, and removing one from this group would not change
                // its message either. For example, "03" and an unlisted "ZZ" both return
                // defaultMessage.
                case SUB_STATUS_INVALID_MERCHANT:
                case SUB_STATUS_ISSUER_GENERAL_ERROR:
                case SUB_STATUS_INVALID_TRANSACTION:
                case SUB_STATUS_FILE_UPDATE_NOT_SUPPORTED:
                case SUB_STATUS_UNABLE_TO_LOCATE_RECORD:
                case SUB_STATUS_FILE_UPDATE_EDIT_ERROR:
                case SUB_STATUS_FILE_UPDATE_FILE_LOCKED:
                case SUB_STATUS_FORMAT_ERROR:
                case SUB_STATUS_CONTACT_CARD_ISSUER:
                case SUB_STATUS_CARD_RESTRICTED:
                case SUB_STATUS_CALL_ACQUIRER_SECURITY:
                case SUB_STATUS_TRANSACTION_NOT_PERMITTED_ISSUER_CARDHOLDER:
                case SUB_STATUS_CREDIT_ACCOUNT_NOT_EXIST:
                case SUB_STATUS_INVALID_ACCOUNT:
                case SUB_STATUS_TIMEOUT_AT_ISSUER:
                case SUB_STATUS_NO_ACCOUNTS:
                case SUB_STATUS_INVALID_ACCOUNT_T:
                case SUB_STATUS_OVER_DAILY_LIMIT:
                case SUB_STATUS_OVER_LIMIT_TABLE:
                case SUB_STATUS_CORRUPTED_ACCOUNT:
                    message = defaultMessage;
                    break;
                // This group asks the customer to check the card details or contact the issuer; it
                // includes "05", not the letter-O code "O5".
                case SUB_STATUS_DO_NOT_HONOR:
                case SUB_STATUS_CONTACT_ACQUIRER:
                case SUB_STATUS_CALL_ACQUIRER_SECURITY_2:
                case SUB_STATUS_HARD_CAPTURE:
                case SUB_STATUS_INVALID_PAN_LENGTH:
                case SUB_STATUS_CONTACT_CARD_ISSUER_2:
                case SUB_STATUS_PIN_NOT_CHANGED:
                case SUB_STATUS_ADMINISTRATIVE_CARD_NOT_FOUND:
                case SUB_STATUS_ADMINISTRATIVE_CARD_NOT_ALLOWED:
                case SUB_STATUS_UNABLE_TO_VALIDATE_PIN_SECURITY_MODULE_IS_DOWN:
                case SUB_STATUS_INVALID_ADVANCE_INCREMENT:
                case SUB_STATUS_INVALID_TRANSACTION_DATE_T:
                    message = context.getString(R.string.your_payment_was_declined_please_ensure_your_card_information_is_correct_or_contact_your_card_issuer_for_assistance);
                    break;
                // Only "09" gives the in-progress message, which tells the customer to try again
                // later.
                case SUB_STATUS_REQUEST_IN_PROGRESS:
                    message = context.getString(R.string.your_payment_request_is_currently_in_progress_please_try_again_later_or_contact_support_for_assistance);
                    break;
                // The two amount codes, "13" and "64", both ask the customer to review the amount
                // entered.
                case SUB_STATUS_INVALID_AMOUNT:
                case SUB_STATUS_INCORRECT_ORIGINAL_AMOUNT:
                    message = context.getString(R.string.your_payment_request_cannot_be_processed_due_to_an_invalid_amount_please_review_the_amount_entered_and_try_again);
                    break;
                // "14" is the only code whose message names the card number as the problem.
                case SUB_STATUS_INVALID_CARD_NUMBER:
                    message = context.getString(R.string.the_card_number_provided_is_invalid_please_double_check_and_enter_a_valid_card_number_to_proceed_with_the_payment);
                    break;
                // "17" is the only code reported as a cancellation rather than a decline.
                case SUB_STATUS_CUSTOMER_CANCELLATION:
                    message = context.getString(R.string.your_payment_request_was_cancelled);
                    break;
                // These five codes ask the customer to try again or contact customer services.
                case SUB_STATUS_RE_ENTER_TRANSACTION:
                case SUB_STATUS_INVALID_RESPONSE:
                case SUB_STATUS_UNACCEPTABLE_TRANSACTION_FEE:
                case SUB_STATUS_SUSPECTED_FRAUD:
                case SUB_STATUS_INVALID_PIN:
                    message = context.getString(R.string.your_payment_was_declined_please_try_again_or_contact_customer_services_for_assistance);
                    break;
                // This is the largest group. Its codes, which include both digit and letter values
                // such as "P8", "Q0" and "1A", give the decline text that suggests trying later or
                // using another card or payment method.
                case SUB_STATUS_DUPLICATE_RECORD:
                case SUB_STATUS_PIN_TRIES_EXCEEDED:
                case SUB_STATUS_NO_CREDIT_ACCOUNT:
                case SUB_STATUS_FUNCTION_NOT_SUPPORTED:
                case SUB_STATUS_NO_UNIVERSAL_ACCOUNT:
                case SUB_STATUS_CARD_STOLEN:
                case SUB_STATUS_CREDIT_LIMIT_REACHED:
                case SUB_STATUS_TRANSACTION_NOT_PERMITTED_ACQUIRER_TERMINAL:
                case SUB_STATUS_SUSPECTED_FRAUD_NOTO:
                case SUB_STATUS_EXCEED_WITHDRAWAL_LIMIT:
                case SUB_STATUS_CARD_RESTRICTED_2:
                case SUB_STATUS_SECURITY_VIOLATION:
                case SUB_STATUS_EXCEED_WITHDRAWAL_COUNT_LIMIT:
                case SUB_STATUS_RESPONSE_RECEIVED_TOO_LATE:
                case SUB_STATUS_NUMBER_OF_PIN_RETRIES_EXCEEDED:
                case SUB_STATUS_DEBIT_ACCOUNT_NOT_EXIST:
                case SUB_STATUS_INVALID_AUTHORIZATION_LIFE_CYCLE:
                case SUB_STATUS_UNACCEPTABLE_PIN:
                case SUB_STATUS_CRYPTOGRAPHIC_FAILURE:
                case SUB_STATUS_CUT_OFF_IN_PROGRESS:
                case SUB_STATUS_AUTHORIZATION_SYSTEM_OR_ISSUER_SYSTEM_INOPERATIVE:
                case SUB_STATUS_UNABLE_TO_ROUTE_TRANSACTION:
                case SUB_STATUS_VIOLATION_OF_LAW:
                case SUB_STATUS_DUPLICATE_TRANSACTION:
                case SUB_STATUS_RECONCILE_ERROR:
                case SUB_STATUS_SYSTEM_ERROR_HAS_OCCURRED:
                case SUB_STATUS_UNABLE_TO_AUTHORIZE:
                case SUB_STATUS_PIN_REQUIRED:
                case SUB_STATUS_ADMINISTRATIVE_CARD_NEEDED:
                case SUB_STATUS_ENTER_LESSER_AMOUNT:
                case SUB_STATUS_INVALID_TRANSACTION_DATE:
                case SUB_STATUS_CARD_ON_NEGATIVE_NATIONAL_FILE:
                case SUB_STATUS_REASON_ONLINE_DECLINE:
                case SUB_STATUS_TVR_DECLINE:
                case SUB_STATUS_ARQC_FAILURE_DECLINE:
                case SUB_STATUS_INVALID_TRANSACTION_CODE:
                case SUB_STATUS_CARD_NOT_SUPPORTED:
                case SUB_STATUS_REASON_ONLINE_CODE_REFERRAL:
                case SUB_STATUS_REASON_FALLBACK_REFERRAL:
                case SUB_STATUS_NOT_VALID_FOR_AVS:
                case SUB_STATUS_FRAUD_PREVENTION_E_COMMERCE_SCA_REQUEST:
                    message = context.getString(R.string.the_payment_was_declined_please_try_again_later_or_use_a_different_card_or_payment_method);
                    break;
                // Four codes share the expired-card message: both expired values "33" and "54",
                // the inactive-card "56" and the invalid-expiry "Q1".
                case SUB_STATUS_CARD_EXPIRED:
                case SUB_STATUS_CARD_EXPIRED_2:
                case SUB_STATUS_INACTIVE_CARD:
                case SUB_STATUS_INVALID_EXPIRATION_DATE:
                    message = context.getString(R.string.the_card_provided_has_expired_please_use_a_valid_card_or_try_to_pay_with_another_card);
                    break;
                // The five refund-limit codes, "N3" to "N6" and "N9", share one message that
                // points to customer support.
                case SUB_STATUS_MAX_ONLINE_REFUND_REACHED:
                case SUB_STATUS_MAX_OFFLINE_REFUND_REACHED:
                case SUB_STATUS_MAX_CREDIT_PER_REFUND_REACHED:
                case SUB_STATUS_MAX_REFUND_CREDIT_REACHED:
                case SUB_STATUS_MAX_NUMBER_OF_REFUND_CREDIT:
                    message = context.getString(R.string.maximum_refund_limit_reached_please_contact_customer_support_for_further_assistance);
                    break;
                // Any non-empty code not matched above ends up here. As the last branch of the
                // switch, it needs no break.
                default:
                    message = defaultMessage;
            }
        }


        // The result is either the initial empty string or the one message the switch chose.
        // Nothing is cached, so each call reads the resources again.
        return message;
    }
}
