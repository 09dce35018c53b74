/*
 * Gives typed access to every control of the add_card_screen form. It covers the card inputs, each
 * inside its own MaterialCardView container, plus the billing name and address inputs and the
 * country row. It also holds a nested travel-accounts section, two payment web views with a
 * covering view, and the title, skip and confirm controls. Callers inflate the layout or pass an
 * existing tree to bind, which checks fifty ids in a fixed order and throws on the first one that
 * is absent. cardsBackground is not looked up at all, because it is the root itself. The nested
 * section is exposed as its own binding rather than as a plain view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.ui.controls.CustomPayWebView;
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView;

/**
 * Holds the views of R.layout.add_card_screen, the card entry form.
 */
public final class AddCardScreenBinding implements ViewBinding {
  /**
   * Always the same object as cardsBackground, since bind derives both from the one root view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A MaterialCardView, separate from cardConfirmContainer, which is a FrameLayout; bind finds
   * each under its own id.
   */
  @NonNull
  public final MaterialCardView addCardConfirm;

  /**
   * A second binding rather than a View. Its views are reached through that binding's fields, not
   * through this class.
   */
  @NonNull
  public final AddCardTravelAccountsBinding addCardTravelAccountsLayout;

  @NonNull
  public final FrameLayout cardConfirmContainer;

  /**
   * cardDetails, cardsLayout, countryChildContainer and optionalContainer are the LinearLayout
   * groups of the form. This class only exposes them and changes none of their properties.
   */
  @NonNull
  public final LinearLayout cardDetails;

  /**
   * Each text input is paired with a container field of the same name plus Container, for example
   * cardName and cardNameContainer. bind checks the two separately, so both ids must exist.
   */
  @NonNull
  public final EditText cardName;

  @NonNull
  public final MaterialCardView cardNameContainer;

  @NonNull
  public final EditText cardNumber;

  @NonNull
  public final MaterialCardView cardNumberContainer;

  /**
   * Desc texts exist only for card number, expiry date, start date, issue and CVV. The name and
   * address inputs have none.
   */
  @NonNull
  public final TextView cardNumberDesc;

  @NonNull
  public final TextView cardSkip;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ImageView cardType;

  /**
   * Not found by id in bind. It is the root FrameLayout itself, kept under this name alongside
   * getRoot.
   */
  @NonNull
  public final FrameLayout cardsBackground;

  @NonNull
  public final LinearLayout cardsLayout;

  @NonNull
  public final EditText city;

  @NonNull
  public final MaterialCardView cityContainer;

  @NonNull
  public final TextView consentSubheading;

  @NonNull
  public final LinearLayout countryChildContainer;

  /**
   * The country row is made of an icon, a name TextView and a progress bar inside two containers,
   * and it has no EditText of its own.
   */
  @NonNull
  public final ImageView countryIcon;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final MaterialCardView countryParentContainer;

  @NonNull
  public final ProgressBar countryProgressBar;

  /**
   * The app's own web view class. Like every field here it is non-null, so the layout must contain
   * it for bind to succeed.
   */
  @NonNull
  public final CustomPayWebView customPayWebView;

  @NonNull
  public final EditText cvv;

  @NonNull
  public final MaterialCardView cvvContainer;

  @NonNull
  public final TextView cvvDesc;

  @NonNull
  public final EditText expiryDate;

  @NonNull
  public final MaterialCardView expiryDateContainer;

  @NonNull
  public final TextView expiryDateDesc;

  @NonNull
  public final EditText firstAddress;

  @NonNull
  public final MaterialCardView firstAddressContainer;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final MaterialCardView firstNameContainer;

  @NonNull
  public final EditText issue;

  @NonNull
  public final MaterialCardView issueContainer;

  @NonNull
  public final TextView issueDesc;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final MaterialCardView lastNameContainer;

  @NonNull
  public final LinearLayout optionalContainer;

  /**
   * The second web view type, looked up and cast the same way as customPayWebView.
   */
  @NonNull
  public final PayPalWebView payPalWebView;

  @NonNull
  public final EditText postcode;

  @NonNull
  public final MaterialCardView postcodeContainer;

  /**
   * Found by id like the form fields, so it is a descendant of the root rather than the root
   * itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText secondAddress;

  @NonNull
  public final MaterialCardView secondAddressContainer;

  @NonNull
  public final EditText startDate;

  @NonNull
  public final MaterialCardView startDateContainer;

  @NonNull
  public final TextView startDateDesc;

  /**
   * An AutoCompleteTextView rather than a plain EditText, so it can offer suggestions from an
   * adapter the caller sets.
   */
  @NonNull
  public final AutoCompleteTextView state;

  @NonNull
  public final MaterialCardView stateContainer;

  /**
   * Typed only as View, so any view class under this id is accepted.
   */
  @NonNull
  public final View webViewCover;

  /**
   * The parameter order matches bind's final call argument by argument. Most parameters share a
   * type such as EditText or MaterialCardView, so swapping two of them compiles but binds the
   * wrong views.
   */
  private AddCardScreenBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView addCardConfirm,
      @NonNull AddCardTravelAccountsBinding addCardTravelAccountsLayout,
      @NonNull FrameLayout cardConfirmContainer, @NonNull LinearLayout cardDetails,
      @NonNull EditText cardName, @NonNull MaterialCardView cardNameContainer,
      @NonNull EditText cardNumber, @NonNull MaterialCardView cardNumberContainer,
      @NonNull TextView cardNumberDesc, @NonNull TextView cardSkip, @NonNull TextView cardTitle,
      @NonNull ImageView cardType, @NonNull FrameLayout cardsBackground,
      @NonNull LinearLayout cardsLayout, @NonNull EditText city,
      @NonNull MaterialCardView cityContainer, @NonNull TextView consentSubheading,
      @NonNull LinearLayout countryChildContainer, @NonNull ImageView countryIcon,
      @NonNull TextView countryName, @NonNull MaterialCardView countryParentContainer,
      @NonNull ProgressBar countryProgressBar, @NonNull CustomPayWebView customPayWebView,
      @NonNull EditText cvv, @NonNull MaterialCardView cvvContainer, @NonNull TextView cvvDesc,
      @NonNull EditText expiryDate, @NonNull MaterialCardView expiryDateContainer,
      @NonNull TextView expiryDateDesc, @NonNull EditText firstAddress,
      @NonNull MaterialCardView firstAddressContainer, @NonNull EditText firstName,
      @NonNull MaterialCardView firstNameContainer, @NonNull EditText issue,
      @NonNull MaterialCardView issueContainer, @NonNull TextView issueDesc,
      @NonNull EditText lastName, @NonNull MaterialCardView lastNameContainer,
      @NonNull LinearLayout optionalContainer, @NonNull PayPalWebView payPalWebView,
      @NonNull EditText postcode, @NonNull MaterialCardView postcodeContainer,
      @NonNull ScrollView scrollView, @NonNull EditText secondAddress,
      @NonNull MaterialCardView secondAddressContainer, @NonNull EditText startDate,
      @NonNull MaterialCardView startDateContainer, @NonNull TextView startDateDesc,
      @NonNull AutoCompleteTextView state, @NonNull MaterialCardView stateContainer,
      @NonNull View webViewCover) {
    this.rootView = rootView;
    this.addCardConfirm = addCardConfirm;
    this.addCardTravelAccountsLayout = addCardTravelAccountsLayout;
    this.cardConfirmContainer = cardConfirmContainer;
    this.cardDetails = cardDetails;
    this.cardName = cardName;
    this.cardNameContainer = cardNameContainer;
    this.cardNumber = cardNumber;
    this.cardNumberContainer = cardNumberContainer;
    this.cardNumberDesc = cardNumberDesc;
    this.cardSkip = cardSkip;
    this.cardTitle = cardTitle;
    this.cardType = cardType;
    this.cardsBackground = cardsBackground;
    this.cardsLayout = cardsLayout;
    this.city = city;
    this.cityContainer = cityContainer;
    this.consentSubheading = consentSubheading;
    this.countryChildContainer = countryChildContainer;
    this.countryIcon = countryIcon;
    this.countryName = countryName;
    this.countryParentContainer = countryParentContainer;
    this.countryProgressBar = countryProgressBar;
    this.customPayWebView = customPayWebView;
    this.cvv = cvv;
    this.cvvContainer = cvvContainer;
    this.cvvDesc = cvvDesc;
    this.expiryDate = expiryDate;
    this.expiryDateContainer = expiryDateContainer;
    this.expiryDateDesc = expiryDateDesc;
    this.firstAddress = firstAddress;
    this.firstAddressContainer = firstAddressContainer;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.issue = issue;
    this.issueContainer = issueContainer;
    this.issueDesc = issueDesc;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.optionalContainer = optionalContainer;
    this.payPalWebView = payPalWebView;
    this.postcode = postcode;
    this.postcodeContainer = postcodeContainer;
    this.scrollView = scrollView;
    this.secondAddress = secondAddress;
    this.secondAddressContainer = secondAddressContainer;
    this.startDate = startDate;
    this.startDateContainer = startDateContainer;
    this.startDateDesc = startDateDesc;
    this.state = state;
    this.stateContainer = stateContainer;
    this.webViewCover = webViewCover;
  }

  /**
   * Returns the same FrameLayout that the cardsBackground field holds.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCardScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCardScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.add_card_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCardScreenBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it names the view that was not found.
    int id;
    // Any null lookup leaves this block. Falling through to its return means all fifty lookups
    // succeeded.
    missingId: {
      id = R.id.addCardConfirm;
      MaterialCardView addCardConfirm = ViewBindings.findChildViewById(rootView, id);
      if (addCardConfirm == null) {
        break missingId;
      }

      // The lookup order is ASCII order of the field names, not the order of views in the layout.
      // That is why cardType comes before cardsBackground and cardsLayout.
      id = R.id.addCardTravelAccountsLayout;
      // Found as a plain View because it is handed to the nested binding's bind rather than stored
      // directly.
      View addCardTravelAccountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCardTravelAccountsLayout == null) {
        break missingId;
      }
      // This runs before the remaining outer lookups, so anything the nested bind raises surfaces
      // ahead of a missing cardConfirmContainer or any later id.
      AddCardTravelAccountsBinding binding_addCardTravelAccountsLayout = AddCardTravelAccountsBinding.bind(addCardTravelAccountsLayout);

      id = R.id.cardConfirmContainer;
      FrameLayout cardConfirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardConfirmContainer == null) {
        break missingId;
      }

      id = R.id.cardDetails;
      LinearLayout cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = R.id.cardName;
      EditText cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardNameContainer;
      MaterialCardView cardNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardNameContainer == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      EditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.cardNumberContainer;
      MaterialCardView cardNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberContainer == null) {
        break missingId;
      }

      id = R.id.cardNumberDesc;
      TextView cardNumberDesc = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberDesc == null) {
        break missingId;
      }

      id = R.id.cardSkip;
      TextView cardSkip = ViewBindings.findChildViewById(rootView, id);
      if (cardSkip == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.cardType;
      ImageView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      // There is no lookup and no null check here. The cast throws ClassCastException at once for
      // a non-FrameLayout root, even if a later id is missing.
      FrameLayout cardsBackground = (FrameLayout) rootView;

      id = R.id.cardsLayout;
      LinearLayout cardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardsLayout == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityContainer;
      MaterialCardView cityContainer = ViewBindings.findChildViewById(rootView, id);
      if (cityContainer == null) {
        break missingId;
      }

      id = R.id.consentSubheading;
      TextView consentSubheading = ViewBindings.findChildViewById(rootView, id);
      if (consentSubheading == null) {
        break missingId;
      }

      id = R.id.countryChildContainer;
      LinearLayout countryChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryChildContainer == null) {
        break missingId;
      }

      id = R.id.countryIcon;
      ImageView countryIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryIcon == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.countryParentContainer;
      MaterialCardView countryParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryParentContainer == null) {
        break missingId;
      }

      id = R.id.countryProgressBar;
      ProgressBar countryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countryProgressBar == null) {
        break missingId;
      }

      id = R.id.customPayWebView;
      // The assignment casts the found view to CustomPayWebView. A different view class under this
      // id throws ClassCastException instead of breaking out to the missing-id message.
      CustomPayWebView customPayWebView = ViewBindings.findChildViewById(rootView, id);
      if (customPayWebView == null) {
        break missingId;
      }

      id = R.id.cvv;
      EditText cvv = ViewBindings.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = R.id.cvvContainer;
      MaterialCardView cvvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvvContainer == null) {
        break missingId;
      }

      id = R.id.cvvDesc;
      TextView cvvDesc = ViewBindings.findChildViewById(rootView, id);
      if (cvvDesc == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      EditText expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.expiryDateContainer;
      MaterialCardView expiryDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateContainer == null) {
        break missingId;
      }

      id = R.id.expiryDateDesc;
      TextView expiryDateDesc = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateDesc == null) {
        break missingId;
      }

      id = R.id.firstAddress;
      EditText firstAddress = ViewBindings.findChildViewById(rootView, id);
      if (firstAddress == null) {
        break missingId;
      }

      id = R.id.firstAddressContainer;
      MaterialCardView firstAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstAddressContainer == null) {
        break missingId;
      }

      id = R.id.firstName;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameContainer;
      MaterialCardView firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.issue;
      EditText issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
        break missingId;
      }

      id = R.id.issueContainer;
      MaterialCardView issueContainer = ViewBindings.findChildViewById(rootView, id);
      if (issueContainer == null) {
        break missingId;
      }

      id = R.id.issueDesc;
      TextView issueDesc = ViewBindings.findChildViewById(rootView, id);
      if (issueDesc == null) {
        break missingId;
      }

      id = R.id.lastName;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameContainer;
      MaterialCardView lastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.optionalContainer;
      LinearLayout optionalContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionalContainer == null) {
        break missingId;
      }

      id = R.id.payPalWebView;
      PayPalWebView payPalWebView = ViewBindings.findChildViewById(rootView, id);
      if (payPalWebView == null) {
        break missingId;
      }

      id = R.id.postcode;
      EditText postcode = ViewBindings.findChildViewById(rootView, id);
      if (postcode == null) {
        break missingId;
      }

      id = R.id.postcodeContainer;
      MaterialCardView postcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (postcodeContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondAddress;
      EditText secondAddress = ViewBindings.findChildViewById(rootView, id);
      if (secondAddress == null) {
        break missingId;
      }

      id = R.id.secondAddressContainer;
      MaterialCardView secondAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondAddressContainer == null) {
        break missingId;
      }

      id = R.id.startDate;
      EditText startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startDateContainer;
      MaterialCardView startDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (startDateContainer == null) {
        break missingId;
      }

      id = R.id.startDateDesc;
      TextView startDateDesc = ViewBindings.findChildViewById(rootView, id);
      if (startDateDesc == null) {
        break missingId;
      }

      id = R.id.state;
      // The assignment requires an AutoCompleteTextView under this id; a plain EditText there
      // fails the cast.
      AutoCompleteTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.stateContainer;
      MaterialCardView stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      id = R.id.webViewCover;
      // Declared as View, so this lookup can fail only because the id is absent, never because of
      // its type.
      View webViewCover = ViewBindings.findChildViewById(rootView, id);
      if (webViewCover == null) {
        break missingId;
      }

      // The arguments must stay in constructor order. The cast of rootView repeats the one already
      // made for cardsBackground, so it cannot fail here.
      return new AddCardScreenBinding((FrameLayout) rootView, addCardConfirm,
          binding_addCardTravelAccountsLayout, cardConfirmContainer, cardDetails, cardName,
          cardNameContainer, cardNumber, cardNumberContainer, cardNumberDesc, cardSkip, cardTitle,
          cardType, cardsBackground, cardsLayout, city, cityContainer, consentSubheading,
          countryChildContainer, countryIcon, countryName, countryParentContainer,
          countryProgressBar, customPayWebView, cvv, cvvContainer, cvvDesc, expiryDate,
          expiryDateContainer, expiryDateDesc, firstAddress, firstAddressContainer, firstName,
          firstNameContainer, issue, issueContainer, issueDesc, lastName, lastNameContainer,
          optionalContainer, payPalWebView, postcode, postcodeContainer, scrollView, secondAddress,
          secondAddressContainer, startDate, startDateContainer, startDateDesc, state,
          stateContainer, webViewCover);
    }
    // Because lookups follow field-name order, the first absent id in that order is the one named.
    // For example, with both city and cvv absent, the message names city.
    String missingId = rootView.getResources().getResourceName(id);
    // All binding failures reach callers as a NullPointerException whose message carries the
    // resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
