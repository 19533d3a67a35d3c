/*
 * Resolves a screen tag string to the Class it stands for, covering fragment, activity, dialog and
 * network service classes. The lookup is a single exact, case-sensitive string switch in
 * findScreenClass that reads and writes no state. It can therefore be called in any order and
 * repeated freely, and a tag matching no case yields null.
 */
package unnamed;

import com.galranix.cardiac.core.screens.about.view.About;
import com.galranix.cardiac.core.screens.aed.add.view.AedAdd;
import com.galranix.cardiac.core.screens.aed.add.view.AedExtra;
import com.galranix.cardiac.core.screens.aed.add.view.PinPlacerScreen;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address.AedAddress;
import com.galranix.cardiac.core.screens.aed.detail.view.AedDetailFrag;
import com.galranix.cardiac.core.screens.aed.edit.view.AedEdit;
import com.galranix.cardiac.core.screens.aed.report.view.ReportView;
import com.galranix.cardiac.core.screens.dialogs.LoadingError;
import com.galranix.cardiac.core.screens.faq.view.Faq;
import com.galranix.cardiac.core.screens.firstresponder.info.view.FirstResponderInfo;
import com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_dialog.view.InterventionDialog;
import com.galranix.cardiac.core.screens.firstresponder.intervention.map.view.AlertMap;
import com.galranix.cardiac.core.screens.firstresponder.signup.cgu.view.Cgu;
import com.galranix.cardiac.core.screens.firstresponder.signup.code.view.CodeValidation;
import com.galranix.cardiac.core.screens.firstresponder.signup.personal_info.view.PersonalInfoForm;
import com.galranix.cardiac.core.screens.firstresponder.signup.phone.view.PhoneNumber;
import com.galranix.cardiac.core.screens.firstresponder.signup.profile.view.MyProfile;
import com.galranix.cardiac.core.screens.firstresponder.signup.skills.view.PersonalSkills;
import com.galranix.cardiac.core.screens.firstresponder.signup.test_device.view.TestDevice;
import com.galranix.cardiac.core.screens.firstresponder.signup.training_state.view.TrainingState;
import com.galranix.cardiac.core.screens.gestures.view.CallMain;
import com.galranix.cardiac.core.screens.gestures.view.Defibrillate;
import com.galranix.cardiac.core.screens.gestures.view.Gestures;
import com.galranix.cardiac.core.screens.gestures.view.Massage;
import com.galranix.cardiac.core.screens.gestures.view.Wait;
import com.galranix.cardiac.core.screens.gestures.view.hands_position.view.HandsPosition;
import com.galranix.cardiac.core.screens.infarctus.view.DouleurThorx;
import com.galranix.cardiac.core.screens.infarctus.view.Infarctus;
import com.galranix.cardiac.core.screens.infarctus.view.SymptomeAssocie;
import com.galranix.cardiac.core.screens.infarctus.view.Temps;
import com.galranix.cardiac.core.screens.route.view.RouteMap;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.screens.stroke.view.Arm;
import com.galranix.cardiac.core.screens.stroke.view.Face;
import com.galranix.cardiac.core.screens.stroke.view.Speech;
import com.galranix.cardiac.core.screens.stroke.view.Stroke;
import com.galranix.cardiac.core.screens.stroke.view.Time;
import com.galranix.cardiac.core.screens.training.view.Training;
import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel2;
import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel3;
import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel4;
import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel5Main;
import com.galranix.cardiac.core.screens.tunnel_init.view.pages.AvailableFormations;
import com.galranix.cardiac.core.screens.tunnel_init.view.pages.GesturesFormation;
import com.galranix.cardiac.core.screens.tunnel_init.view.pages.SaveLives;
import com.galranix.cardiac.core.screens.urgence.call.view.UrgenceCall;
import com.galranix.cardiac.core.screens.urgence.list.view.UrgenceList;
import com.galranix.cardiac.core.screens.urgence.main.UrgenceMain;
import com.galranix.cardiac.core.screens.web.view.Web;
import com.galranix.cardiac.main.view.MainActivity;
import com.galranix.cardiac.core.network.api.aed.AedService;
import com.galranix.cardiac.core.network.api.firstresponder.intervention.InterventionService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.network.api.login.model.LoginService;
import com.galranix.cardiac.core.network.locator.LocatorService;

/**
 * Extends BaseScreenRouter and adds only the tag lookup; it declares no fields, so its instances
 * hold no state of their own.
 */
public class FragmentClassResolver extends BaseScreenRouter {

    /**
     * Returns a raw Class because the results mix screen classes and network service classes. A
     * caller must know which kind a tag names before using the class, and must handle null for any
     * tag not listed.
     */
    @Override
    public Class findScreenClass(String screenTag) {
        // Each tag may appear only once, since a duplicate case label does not compile.
        switch (screenTag) {
            // A String switch compares by hashCode and then equals, so a null screenTag throws
            // NullPointerException before any case is tried. A tag that differs only in letter
            // case or surrounding spaces falls through to the null return.
            case "FRAGMENT_SEARCH":
                return Search.class;

            case "FRAGMENT_CALL_URGENCE":
                return UrgenceCall.class;

            // FRAGMENT_URGENCE_MAIN and FRAGMENT_CALL_URGENCE put the word URGENCE in different
            // places, so each must be passed exactly as spelled here.
            case "FRAGMENT_URGENCE_MAIN":
                return UrgenceMain.class;

            case "FRAGMENT_URGENCE_LIST":
                return UrgenceList.class;

            // SCREEN de gestes

            case "FRAGMENT_GESTURES":
                return Gestures.class;

            // The gesture tags share the FRAGMENT_GESTURES_ prefix but are matched whole, so
            // FRAGMENT_GESTURES on its own maps to Gestures and never to a sub-screen.
            case "FRAGMENT_GESTURES_HANDS_POSITION":
                return HandsPosition.class;

            case "FRAGMENT_GESTURES_DEFIBRILLATE":
                return Defibrillate.class;

            case "FRAGMENT_GESTURES_CALL":
                // The class need not share the tag's name: FRAGMENT_GESTURES_CALL resolves to
                // CallMain.
                return CallMain.class;

            case "FRAGMENT_GESTURES_WAIT":
                return Wait.class;

            case "FRAGMENT_GESTURES_MASSAGE":
                return Massage.class;

            // SCREEN d'interventions de d'alerte

            case "FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER":
                return PhoneNumber.class;

            // From FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER above through
            // FRAGMENT_FIRST_RESPONDER_TESTING_DEVICE, the tags resolve to classes in the signup
            // packages. The map and info tags with the same prefix resolve outside those packages.
            case "FRAGMENT_FIRST_RESPONDER_CODE_VALIDATION":
                return CodeValidation.class;

            case "FRAGMENT_FIRST_RESPONDER_CGU":
                return Cgu.class;

            case "FRAGMENT_FIRST_RESPONDER_PROFILE":
                return MyProfile.class;

            case "FRAGMENT_FIRST_RESPONDER_PERSONAL_INFO":
                return PersonalInfoForm.class;

            case "FRAGMENT_FIRST_RESPONDER_TRAINING_STATE":
                return TrainingState.class;

            case "FRAGMENT_FIRST_RESPONDER_PERSONAL_SKILLS":
                return PersonalSkills.class;

            case "FRAGMENT_FIRST_RESPONDER_TESTING_DEVICE":
                return TestDevice.class;

            // This tag resolves to AlertMap from the intervention map package, not to a signup
            // class.
            case "FRAGMENT_FIRST_RESPONDER_MAP_INTERVENTION":
                return AlertMap.class;

            // FRAGMENT_PIN_PLACER and the FRAGMENT_AED_ADD tags resolve to classes from the AED
            // add packages. AedAddress comes from a nested widget package.
            case "FRAGMENT_PIN_PLACER":
                return PinPlacerScreen.class;

            case "FRAGMENT_ROUTE_MAP":
                return RouteMap.class;

            case "FRAGMENT_AED_ADD_ADDRESS":
                return AedAddress.class;

            case "FRAGMENT_AED_ADD":
                return AedAdd.class;

            case "FRAGMENT_AED_ADD_EXTRA":
                return AedExtra.class;

            // FRAGMENT_AED_DETAIL_NEW is the only tag for AedDetailFrag; a plain
            // FRAGMENT_AED_DETAIL string has no case and returns null.
            case "FRAGMENT_AED_DETAIL_NEW":
                return AedDetailFrag.class;

            case "FRAGMENT_AED_EDIT":
                return AedEdit.class;

            // Other

            case "ACTIVITY_MAIN":
                return MainActivity.class;

            // The ACTIVITY_ prefix is only part of the key; the switch matches these tags exactly
            // as it matches the FRAGMENT_ ones.
            case "ACTIVITY_DIALOG_LOADING_ERROR":
                return LoadingError.class;

            case "FRAGMENT_FIRST_RESPONDER_INFO":
                return FirstResponderInfo.class;

            case "FRAGMENT_PAGER":
                // PagerScreen has no import, so it resolves from this class's own package,
                // unnamed.
                return PagerScreen.class;

            case "FRAGMENT_FAQ":
                return Faq.class;

            case "FRAGMENT_ABOUT":

                return About.class;
            case "FRAGMENT_WEB":
                return Web.class;

            case "ACTIVITY_FIRST_RESPONDER_INTERVENTION_DIALOG":
                return InterventionDialog.class;

            case "FRAGMENT_AED_REPORT":
                return ReportView.class;
            // The three FRAGMENT_TUNNEL_INIT_ page tags with a suffix resolve to classes under
            // tunnel_init.view.pages. They are separate from the bare numbered
            // FRAGMENT_TUNNEL_INIT_ tags further down.
            case "FRAGMENT_TUNNEL_INIT_1_GESTURES_FORMATION":
                return GesturesFormation.class;
            case "FRAGMENT_TUNNEL_INIT_2_SAVE_LIVES":
                return SaveLives.class;
            case "FRAGMENT_TUNNEL_INIT_3_AVAILABLE_FORMATIONS":
                return AvailableFormations.class;

            case "FRAGMENT_INFARCTUS":
                return Infarctus.class;

            case "FRAGMENT_SYMPTOME_ASSOCIE":
                return SymptomeAssocie.class;

            case "FRAGMENT_DOULEUR_THORAX":
                return DouleurThorx.class;
            case "FRAGMENT_TEMPS":
                return Temps.class;

            // FRAGMENT_STROKE, FRAGMENT_FACE, FRAGMENT_ARM, FRAGMENT_SPEECH and FRAGMENT_TIME all
            // resolve to classes from the same stroke package.
            case "FRAGMENT_STROKE":
                return Stroke.class;

            case "FRAGMENT_FACE":
                return Face.class;

            case "FRAGMENT_ARM":
                return Arm.class;

            case "FRAGMENT_SPEECH":
                return Speech.class;
            case "FRAGMENT_TIME":
                // FRAGMENT_TIME resolves to Time in the stroke package, while FRAGMENT_TEMPS above
                // resolves to Temps in the infarctus package. The two are unrelated entries.
                return Time.class;

            case "FRAGMENT_TRAINING":
                return Training.class;

            case "FRAGMENT_TUNNEL_INIT_1":
                // TunnelInit1Screen has no import and comes from package unnamed, whereas tunnel
                // tags 2 to 5 resolve to classes in tunnel_init.view.
                return TunnelInit1Screen.class;

            case "FRAGMENT_TUNNEL_INIT_2":
                return Tunnel2.class;

            case "FRAGMENT_TUNNEL_INIT_3":
                return Tunnel3.class;

            case "FRAGMENT_TUNNEL_INIT_4":
                return Tunnel4.class;


            case "FRAGMENT_TUNNEL_INIT_5":
                return Tunnel5Main.class;

            // Services: the location service and the backend's Retrofit interfaces
            // (AppDataSource.createService).
            case "SERVICE_BACKGROUND_LOCATOR":
                // These five SERVICE_ tags resolve to classes from the core.network packages
                // rather than from core.screens.
                return LocatorService.class;
            case "SERVICE_API_LOGIN":
                return LoginService.class;
            case "SERVICE_FIRST_RESPONDER_SIGNUP":
                return FirstResponderService.class;
            case "SERVICE_AED":
                return AedService.class;
            case "SERVICE_INTERVENTION":
                return InterventionService.class;
        }
        // Reached for any tag without a case; there is no default branch and no exception, so null
        // is the only sign of an unknown tag.
        return null;
    }
}
