/*
 * Builds the views of the add-AED screens and turns the values they collect, held in a Bundle,
 * into an AedDetails. The first screen uses createItems for the name and description card, where
 * the name must not be empty, and createSections for the photo card, which is kept in photoCard.
 * createListener hands the screen to that stored card, so it must run after createSections. The
 * second screen's cards come from the create*Card methods, and the address card starts from the
 * bundle that setExtras sets, so setExtras must run first. createDetails and createOfflineDetails
 * read a submitted Bundle back into details, adding the site id from the host and any "AED_ID".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address.AedAddressField;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.comment.AedCommentCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.contact.AedContactCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.data.AedDataCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.general.AedGeneralCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.AedTimesCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.image_picker.AedImagePickerCard;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AedFormFactory extends BasePresenter {
	public Activity activity;
	/**
	 * Starts empty, so an address card built before setExtras has every field null; setExtras
	 * swaps in another instance rather than filling this one.
	 */
	public Bundle bundle = new Bundle();

	/**
	 * The activity may be null, as createDetails passes; then only methods that never touch it,
	 * such as createAedDetails, may be called.
	 */
	public AedFormFactory(ActivityHost host, Activity activity) {
		super(host, activity);
		this.activity = activity;
	}

	/**
	 * The fragment may be null, as createSections passes; createListener later attaches the screen
	 * through the card's imagePicker.
	 */
	public FormCard createImagePickerCard(Fragment fragment) {
		return new AedImagePickerCard(context)
				.setKey("AED_IMAGE")
				.setActivity(activity)
				.setFragment(fragment)
				.buildWithTitle();
	}

	/**
	 * Missing string keys come through as null, and a missing "lat" or "lon" gives 0.0, the Bundle
	 * default. For example, a bundle holding only AED_NAME "Hall" gives name "Hall", lat 0.0 and
	 * lon 0.0. The site id is taken from the host, not from the bundle, and "STATE" is not read.
	 */
	public AedDetails createAedDetails(Bundle bundle) {
		AedDetails details= new AedDetails();

		details.setName(bundle.getString("AED_NAME"));
		details.setDescription(bundle.getString("AED_DESCRIPTION"));
		details.setAddress(bundle.getString("FIRST_ADDRESS"));
		details.setZipCode(bundle.getString("ZIP_CODE"));
		details.setCity(bundle.getString("CITY"));
		details.setCountry(bundle.getString("COUNTRY"));
		details.setLat(bundle.getDouble("lat"));
		details.setLon(bundle.getDouble("lon"));
		details.setStatus(bundle.getString("STATUS"));
		details.setIdSite(host.getSiteId());

		return details;
	}

	public AedAddressField createAddressField() {
		// Reads the bundle field, not an argument, so the values are those last given to
		// setExtras.
		String street = bundle.getString("FIRST_ADDRESS");
		String zip    = bundle.getString("ZIP_CODE");
		String city   = bundle.getString("CITY");
		String country= bundle.getString("COUNTRY");
		String state  = bundle.getString("STATE");
		// The inherited context is cast to Activity, so the factory must have been built with an
		// Activity context.
		return new AedAddressField(context)
				.setActivity((Activity)context)
				.setZipAndCity(zip, city)
				.setCountry(country)
				.setFirstAddress(street)
				.setState(state)
				.buildWithTitle();
	}

	public FormCard createFormCard() {
		// bind receives this fresh Bundle, which is separate from the bundle field, so values
		// given to setExtras do not reach these two fields.
		Bundle bundle = new Bundle();

		// The name passes once it has one or more characters: "" fails and "A" passes. The
		// description gets a null validator below.
		final MaterialText.Validator nameValidator = (TextInputEditText text) -> text.getText().toString().length() >= 1;

		FormView formView = new FormView(this.context);

		final FormBuilder formBuilder = formView.getFormBuilder();

		formView.addField(
				formBuilder.createTextField("AED_NAME", this.context.getString(R.string.aed_name_card_title), this.context.getString(R.string.aed_name_card_error), nameValidator)
		).addField(
				formBuilder.createTextField("AED_DESCRIPTION", this.context.getString(R.string.description_hint), this.context.getString(R.string.description_error), null)
		).bind(true, bundle).build();

		return FormCard.create(this.context, this.context.getString(R.string.menu_informations_block_title), formView);
	}

	// ---- the add-AED forms (AedAdd: name, description, photo; AedExtra: the other cards) ----

	/** The screen's values the address card starts from. */
	public void setExtras(Bundle extras) {
		// A null Bundle becomes an empty one, so the later getString calls in createAddressField
		// return null instead of failing on a null receiver.
		this.bundle = extras == null ? new Bundle() : extras;
	}

	/** AedAdd's name and description card. */
	public List<View> createItems() {
		// Collections.singletonList gives a fixed-size list, so callers cannot add or remove
		// cards.
		return Collections.singletonList(createFormCard());
	}

	/** AedAdd's photo card; createListener gives it the screen that receives the picture. */
	public List<View> createSections() {
		List<View> sections = new ArrayList<>();
		// The cast is needed because createImagePickerCard returns a FormCard; storing the card
		// here is what lets createListener find it.
		sections.add(photoCard = (AedImagePickerCard) createImagePickerCard(null));
		return sections;
	}

	/**
	 * Null until createSections runs; each call of createSections replaces it.
	 */
	public AedImagePickerCard photoCard;

	/** Hands the screen to the photo card (camera and gallery results come back to it). */
	public View.OnClickListener createListener(Fragment fragment) {
		// Nothing is wired when createSections has not run or the card has no picker. The fragment
		// must implement FormContract, or the cast throws ClassCastException.
		if (photoCard != null && photoCard.imagePicker != null) {
			photoCard.imagePicker.withFragment(fragment).setResultCallback((FormContract) fragment);
		}
		return null;
	}

	public AedDetails buildAedDetails(Bundle bundle) {
		return createAedDetails(bundle);
	}

	/**
	 * Same card as createAddressField, so it also depends on setExtras having run.
	 */
	public FormCard createAddressCard() {
		return createAddressField();
	}

	public FormCard createAccessCard() {
		return new AedGeneralCard(context).buildWithTitle();
	}

	public FormCard createContactCard() {
		return new AedContactCard(context).buildWithTitle();
	}

	public FormCard createDeviceCard() {
		return new AedDataCard(context).buildWithTitle();
	}

	public FormCard createCommentCard() {
		return new AedCommentCard(context).buildWithTitle();
	}

	/** The second picture of the extra form. */
	public FormCard createImageCard() {
		// Unlike createImagePickerCard, it uses the key "AED_IMAGE_EXTRA" and never receives a
		// fragment.
		return new AedImagePickerCard(context)
				.setKey("AED_IMAGE_EXTRA")
				.setActivity(activity)
				.buildWithTitle();
	}

	public FormCard createHoursCard(Fragment fragment) {
		// A fragment that is not attached to an activity returns null from getActivity, so the
		// factory's own activity is used instead; the fragment itself must not be null.
		return new AedTimesCard(context)
				.withActivity(fragment.getActivity() != null ? fragment.getActivity() : activity)
				.buildWithTitle();
	}

	/** The details the add form sent (createAedDetails) with the id the backend gave ("AED_ID"). */
	public static AedDetails createDetails(ActivityHost host, Context context, Bundle bundle) {
		// The throwaway factory has a null activity, which createAedDetails never reads.
		AedDetails details = new AedFormFactory(host, null).createAedDetails(bundle);
		// Presence is tested with get, so an absent key leaves the id unset rather than writing
		// the 0 that getLong returns by default.
		if (bundle.get("AED_ID") != null) details.setId(bundle.getLong("AED_ID"));
		return details;
	}

	/** Kept to be sent again when the network is back: the same details. */
	public static AedDetails createOfflineDetails(ActivityHost host, Context context, Bundle bundle) {
		return createDetails(host, context, bundle);
	}
}
