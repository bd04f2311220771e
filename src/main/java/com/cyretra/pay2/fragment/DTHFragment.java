/*
 * Runs a DTH recharge screen with an operator spinner, an account field, an amount field, and
 * buttons that fetch plan lists, fetch customer info, pick a number from contacts and submit a
 * recharge built from a URL template. Each network call runs on a plain Thread, or an AsyncTask
 * for commission offers. The result goes back to a Handler whose field is initialised while the
 * Thread object is constructed on the UI thread, so parsing and dialogs happen there. Parallel
 * arrays indexed by spinner position map each operator to its image and to the codes the plan and
 * info services expect. onCreateView wires the views; onResume then loads commofferlist, which the
 * offer strip, its grid dialog and both click handlers share.
 */
package com.cyretra.pay2.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyretra.pay2.R;
import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.InputFilterMinMaxLength;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.adapter.CustomAdapter;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ContactBean;
import com.cyretra.pay2.model.ModelClassRoffer;
import com.cyretra.pay2.model.ModelOptCommission;
import com.cyretra.pay2.model.ModelPlanMain;
import com.cyretra.pay2.model.ModelPlanMainDTH;
import com.cyretra.pay2.model.ModelPlanSub;
import com.cyretra.pay2.model.ModelPlanSubDTH;
import com.cyretra.pay2.util.Apputils;
import com.devsmart.android.ui.HorizontalListView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHFragment extends Fragment
{
    /**
     * Log tag used by Commissionadapter.getView and replaceFragment.
     */
    private String TAG = "DTHFragment";
    /**
     * Adapter over nameListc, built in FetchFromContact; the search box's TextWatcher filters it,
     * so it has to exist before any text is typed in that dialog.
     */
    ArrayAdapter<String> adapterc;
    /**
     * Contacts read by FetchFromContact. It is cleared on every open so repeated opens do not pile
     * up duplicates. The rows shown come from nameListc, not from this list.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Display strings of the form "name\nphone"; the row click handler relies on that newline to
     * split the number off the name.
     */
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Text after the newline of the last tapped contact row. FetchFromContact returns whatever
     * this holds at the moment it is called.
     */
    String cnumberc = "";
    /**
     * Scratch holder for the digits-only number; it is reset to "" right after being written into
     * the target field.
     */
    String fetchednumberc = "";

    /**
     * Offers filled by DownloadComm.onPostExecute. The strip, the grid dialog and both item-click
     * handlers index into this same list by position, so the adapters and the handlers always
     * agree on which offer a position means.
     */
    private List<ModelOptCommission> commofferlist = new ArrayList<ModelOptCommission>();
    /**
     * Assigned in methodDth; the commission click handlers in initComponent move its selection.
     */
    private Spinner spindth;
    /**
     * Set to "dth" by methodDth; commission clicks only change the spinner while it equals "dth",
     * case ignored.
     */
    private String rechscreenname = "dth";
    /**
     * Context copied from HomeActivity.contMain in onCreateView. It is used for every dialog,
     * toast, preference read and contact query in this class.
     */
    private Context contfrggrech;
    View rootView;

    /**
     * Spinner labels. Index 0 is the prompt, and every button handler rejects it. The indices line
     * up with the three arrays below. The label itself is sent as the operator in the recharge
     * request and is compared by name in the info-button length checks.
     */
    private final String[] dthProviders={"Select Operator...",
            "AirtelDTH","DishTV","RelianceBigTv","SunTV","TataSky","VideoconD2H"};

    /**
     * Operator code for the customer-info service, by spinner index. An empty entry (indices 0 and
     * 3) makes the info button show a "not available" toast instead of calling the service.
     */
    private final String[] dthProvidersInfo ={"","Airteldth","Dishtv","","Sundirect","TataSky","Videocon"};

    /**
     * Operator code for the plan service, by spinner index. Empty entries at 0 and 3 stop the
     * tariff button. A code containing a space is sent as "+" after URLEncoder.
     */
    private final String[] dthProvidersPlans ={"","Airtel dth","Dish TV","","Sun Direct","Tata Sky","Videocon"};

    /**
     * Drawable per spinner index, passed to CustomAdapter; index 0 holds 0 for the prompt row. It
     * must stay the same length as dthProviders (7).
     */
    private final Integer[] dthProvidersImages = {0,
            R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth,
            R.drawable.tatasky_dth, R.drawable.videocon_dth};

    /**
     * Names searched in order by Commissionadapter to pick a logo for an offer's service. Index 18
     * reuses the image at index 0. It must stay the same length as allProviderArrayImages (19
     * each).
     */
    private final String[] allProviderArray= {"Vodafone", "Idea", "Airtel", "Reliance", "Aircel",
            "Docomo", "BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL","AirtelDTH","DishTV","RelianceBigTv","SunDirect","TataSky","VideoconD2H","All"};

    /**
     * Logo per allProviderArray index.
     */
    private final Integer[] allProviderArrayImages= { R.drawable.vodafon_rgh, R.drawable.idea_logo,
            R.drawable.airtel_rgh, R.drawable.reliancegsm_rgh,
            R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh,
            R.drawable.mts_india, R.drawable.telenor, R.drawable.tataindicom_logo,
            R.drawable.rel_jio, R.drawable.mtnl_logo,R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth,
            R.drawable.tatasky_dth, R.drawable.videocon_dth,R.drawable.vodafon_rgh};

    /**
     * Mobile operator labels with the prompt at index 0. The three arrays after it share this
     * indexing, 13 entries each. getOperator can take a label array like this as arry to match
     * names against.
     */
    private final String[] mobileProviderArray={"Select Operator...","Vodafone","Idea","Airtel",
            "Reliance","Aircel","Docomo","BSNL","MTS","Telenor","TataIndicom","RelianceJio","MTNL"};

    /**
     * Per-index operator codes for an offer lookup, parallel to mobileProviderArray; a blank entry
     * means no code exists for that operator.
     */
    private final String[] mobileProviderArrayRoffer={"","Vodafone","Idea","Airtel","","","Tata Docomo","BSNL","","","","",""};

    /**
     * Per-index operator codes for a simple plan lookup, parallel to mobileProviderArray, with
     * blanks where there is no code.
     */
    private final String[] mobileProviderArraySimple={"","Vodafone","Idea","Airtel","","Aircel","Tata Docomo","BSNL","MTS","","","Jio","MTNL"};

    /**
     * Images parallel to mobileProviderArray, with 0 for the prompt.
     */
    private final Integer[] mobileProviderArrayImages = { 0,R.drawable.vodafon_rgh, R.drawable.idea_logo,
            R.drawable.airtel_rgh,R.drawable.reliancegsm_rgh,
            R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh,R.drawable.bsnl_rgh,R.drawable.mts_india,
            R.drawable.telenor, R.drawable.tataindicom_logo,R.drawable.rel_jio,R.drawable.mtnl_logo};

    /**
     * Circle names aligned by index with circlename, blank where there is no counterpart.
     */
    private final  String[] circlenameplanrr={"","Andhra Pradesh Telangana","","","Assam","Bihar Jharkhand","","Madhya Pradesh Chhattisgarh","Chennai","Delhi NCR","","","Gujarat","Maharashtra Goa","Haryana","Himachal Pradesh","","Karnataka","Kerala","Kolkata","","Madhya Pradesh Chhattisgarh","",
            "","","","Mumbai","North East","","Orissa","Punjab","","Rajasthan","","Tamil Nadu","","UP East","UP West","West Bengal","","Jammu Kashmir",""};

    /**
     * Circle spinner labels, with the prompt at index 0. getOperator selects a circle by the index
     * at which circleidarry holds the service's circleId, so this array and circleidarry must stay
     * aligned entry for entry.
     */
    static final String[] circlename={"Select Circle...","Andhra Pradesh","Andaman and Nicobar Islands","Arunachal Pradesh","Assam","Bihar","Chandigarh",
            "Chhattisgarh","Chennai","Delhi","Dadra and Nagar Haveli","Daman and Diu",
            "Gujarat","Goa","Haryana","Himachal Pradesh","Jharkhand","Karnataka","Kerala",
            "Kolkata","Lakshadweep","Madhya Pradesh","Maharashtra","Manipur","Meghalaya","Mizoram","Mumbai",
            "North East","Nagaland","Orissa","Punjab","Pondicherry","Rajasthan","Sikkim","Tamil Nadu",
            "Tripura","Uttar Pradesh","Uttar Pradesh","West Bengal","ALL","Jammu and Kashmir","Uttaranchal"};

    /**
     * One 0 for each circle index.
     */
    static final Integer[] circleidarryimage={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Service circle ids by circle index. Blank entries never match, because getOperator only
     * searches when the returned id is non-empty. For example, circleId "6" is first found at
     * index 9, which selects circlename[9].
     */
    static final String[] circleidarry={"","1","","","2","3","","","5","6","","","7","","8","9","","10","11","12","","13","14","","","","15","16","","17","18","","19","","20","","21","22","23","33","34","35"};

    /**
     * Operator name for the id at the same index in freechargeidArray (29 entries each). Some
     * names appear more than once because different ids map to the same operator.
     */
    static final String[] freechargeArray={"Aircel","Airtel","Airtel","BSNL","Docomo","Tata Docomo","Idea","Idea","MTNL","MTS",
            "Reliance","Telenor","Vodafone","Vodafone",
            "Virgin","VirginCDMA","T24","MTNL","RelianceJio","AirtelDTH","DishTV","RelianceBigTv","SunTV","TataSky","VideoconD2H","BSNL","Docomo","Aircel","Reliance"};

    /**
     * Ids scanned by getOperator; the first equal id picks the name at that index in
     * freechargeArray.
     */
    static final String[] freechargeidArray={"1","2","56","3","5","42","6","60","9","22","11","13","14","62","30","31","43","54","90","17","4","16","18","19","20","58","59","65","64"};

    /**
     * Icon that opens the full-screen commission grid.
     */
    private ImageView imgopencomm;
    /**
     * Horizontal offer strip; it gets a fresh Commissionadapter each time DownloadComm finishes.
     */
    private HorizontalListView hlistviewcommission;

    /**
     * Stores text under "msg" in the arguments bundle, which the framework keeps when it
     * re-creates the fragment, unlike constructor parameters.
     */
    public static DTHFragment newInstance(String text) {

        DTHFragment f = new DTHFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_dth, container, false);

        // The context comes from the static HomeActivity.contMain rather than from getActivity, so
        // HomeActivity must set it before this fragment builds its view.
        contfrggrech= HomeActivity.contMain;

        // initComponent's handlers read spindth, which methodDth assigns next; both run before any
        // click can arrive. hlistviewcommission is set here, before onResume starts DownloadComm,
        // which writes to it.
        initComponent();
        methodDth();
        return rootView;
    }

    /**
     * Wires the two commission views: an icon that opens a grid dialog and the horizontal strip.
     * Both turn a tapped offer's service name into a spinner position with the same matching rule.
     */
    private void initComponent() {
        imgopencomm=(ImageView)rootView.findViewById(R.id.imgopencomm);
        imgopencomm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // A new dialog is built on every tap. It is not cancelable, so it closes only
                // through imgcommdown or through a tapped offer that matches an operator.
                final Dialog dialog2 = new Dialog(contfrggrech);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.comoplist);
                dialog2.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                dialog2.setCancelable(false);

                ImageView imgcommdown=(ImageView)dialog2.findViewById(R.id.imgcommdown);
                GridView gridView1=(GridView)dialog2.findViewById(R.id.gridView1);
                // The grid holds commofferlist by reference, so it shows whatever the latest
                // DownloadComm left there.
                Commissionadapter cradapter1=new Commissionadapter(contfrggrech,commofferlist);
                gridView1.setAdapter(cradapter1);
                cradapter1.notifyDataSetChanged();

                gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // The position indexes commofferlist directly, the same list the grid
                            // adapter serves.
                            String sername=commofferlist.get(position).getService().trim();

                            if(rechscreenname.equalsIgnoreCase("dth")){
                                // The first match in dthProviders order wins: either equal
                                // ignoring case, or a label that contains the service
                                // (case-sensitive). A service with no match leaves both the
                                // spinner and the dialog unchanged. An empty service matches index
                                // 0, because every string contains "".
                                for (int i = 0; i < dthProviders.length; i++) {
                                    String oppt = dthProviders[i];
                                    if (oppt.equalsIgnoreCase(sername) || oppt.contains(sername)) {
                                        spindth.setSelection(i);
                                        dialog2.dismiss();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, such as a row with no service, is printed; the dialog
                            // stays open.
                            e.printStackTrace();
                        }
                    }
                });
                imgcommdown.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v)
                    {
                        dialog2.dismiss();
                    }
                });
                dialog2.show();
            }
        });

        // Same matching as the grid, applied directly from the strip; there is no dialog to
        // dismiss here.
        hlistviewcommission=(HorizontalListView)rootView.findViewById(R.id.hlistviewcommission);
        hlistviewcommission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    String sername=commofferlist.get(position).getService().trim();

                    if(rechscreenname.equalsIgnoreCase("dth")){
                        for (int i = 0; i < dthProviders.length; i++) {
                            String oppt = dthProviders[i];
                            if (oppt.equalsIgnoreCase(sername) || oppt.contains(sername)) {
                                spindth.setSelection(i);
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Binds the DTH form and its four buttons. Every handler reads spindth's position as an index
     * into the parallel operator arrays. Position 0 always stops with a toast before any request
     * is made.
     */
    protected void methodDth()
    {
        rechscreenname="dth";
        spindth=(Spinner)rootView.findViewById(R.id.dthspinoperator);
        // Labels and images of equal length, so row positions line up with dthProviders indices.
        CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, dthProviders, dthProvidersImages);
        spindth.setAdapter(adapter);

        final EditText dthedtmobile=(EditText)rootView.findViewById(R.id.dthedtmobile);
        final EditText dthedtamount=(EditText)rootView.findViewById(R.id.dthedtamount);
        Button dthbtnphbook=(Button)rootView.findViewById(R.id.dthbtnphbook);
        Button dthbtnproceed=(Button)rootView.findViewById(R.id.dthbtnproceed);
        Button rechbtnrofferdth=(Button)rootView.findViewById(R.id.rechbtnrofferdth);
        Button rechbtntariffdth=(Button)rootView.findViewById(R.id.rechbtntariffdth);

        // setFilters replaces any filters declared in XML. Each field gets an
        // InputFilterMinMaxLength, with bounds 0 and 16 for the account number and 0 and 5 for the
        // amount.
        dthedtmobile.setFilters( new InputFilter[] { new InputFilterMinMaxLength(0, 16), } );
        dthedtamount.setFilters( new InputFilter[] { new InputFilterMinMaxLength(0, 5), } );

        // The contact picker writes the chosen number into dthedtmobile itself, so its return
        // value is ignored here.
        dthbtnphbook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                FetchFromContact(dthedtmobile);
            }
        });

        rechbtntariffdth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {

                // Plan lookup. The spinner index selects both the label shown in the toast and the
                // plan code.
                int optselection=spindth.getSelectedItemPosition();
                if(optselection==0){
                    Toast.makeText(contfrggrech,"Please Select Operator.",Toast.LENGTH_LONG).show();
                }
                else{
                    String   opp  =  dthProviders[optselection];
                    String opcode=dthProvidersPlans[optselection];
                    // An empty plan code (indices 0 and 3) gives a toast instead of a request.
                    if(opcode.equalsIgnoreCase("")){
                        Toast.makeText(contfrggrech,"DTH Plans Not Available For "+opp,Toast.LENGTH_LONG).show();
                    }
                    else{

                        String urloperator= "http://plans.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
                        // replaceAll reads "<optr>" as a regex, and it has no special characters.
                        // URLEncoder output holds only letters, digits, "%", "+" and ".-*_", never
                        // "$" or "\", so the replacement goes in literally.
                        urloperator= urloperator.replaceAll("<optr>",URLEncoder.encode(opcode));

                        // The amount field is passed along so that a tapped duration price can be
                        // written back into it.
                        getDTHplan(urloperator,dthedtamount);
                    }
                }
            }
        });

        rechbtnrofferdth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Read before the operator check, so the length tests below see the trimmed text.
                String mob=dthedtmobile.getText().toString().trim();
                int optselection=spindth.getSelectedItemPosition();
                if(optselection==0){
                    Toast.makeText(contfrggrech,"Please Select Operator.",Toast.LENGTH_LONG).show();
                }
                else{
                    String   opp  =  dthProviders[optselection];
                    String opcode=dthProvidersInfo[optselection];
                    if(opcode.equalsIgnoreCase("")){
                        Toast.makeText(contfrggrech,"Customer Info Not Available For "+opp,Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Each branch checks the account length its operator expects, and a
                        // failing length returns from onClick with no request. The comparison uses
                        // the dthProviders label, so renaming a label there drops its check. Every
                        // operator that has an info code reaches one of these branches.
                        if(opp.equalsIgnoreCase("AirtelDTH")){
                            if(mob.length()!=10){
                                Toast.makeText(contfrggrech,"Please enter 10 digit Number.",Toast.LENGTH_LONG).show();
                                return;}
                        }
                        else if(opp.equalsIgnoreCase("DishTV")){
                            if(mob.length()!=11){
                                Toast.makeText(contfrggrech,"Please enter 11 digit Number.",Toast.LENGTH_LONG).show();
                                return;}
                        }
                        else if(opp.equalsIgnoreCase("TataSky")){
                            if(mob.length()!=10){
                                Toast.makeText(contfrggrech,"Please enter 10 digit Number.",Toast.LENGTH_LONG).show();
                                return;}
                        }
                        else if(opp.equalsIgnoreCase("VideoconD2H")){
                            // Accepts 6 to 9 characters. "12345" (5) fails on <=5, "1234567890"
                            // (10) fails on >=10, and "123456" passes.
                            if(mob.length()<=5 || mob.length()>=10){
                                Toast.makeText(contfrggrech,"Please enter 6 to 9 digit Number.",Toast.LENGTH_LONG).show();
                                return;}
                        }
                        else if(opp.equalsIgnoreCase("SunTV")){
                            if(mob.length()!=11){
                                Toast.makeText(contfrggrech,"Please enter 11 digit Number.",Toast.LENGTH_LONG).show();
                                return;}
                        }
                        // Both tel and operator are URL-encoded before substitution, so spaces or
                        // symbols in either cannot break the query.
                        String urloperator= "http://plans.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
                        urloperator= urloperator.replaceAll("<mobi>",URLEncoder.encode(mob));
                        urloperator= urloperator.replaceAll("<optr>",URLEncoder.encode(opcode));

                        getDTHinfo(urloperator);
                    }
                }
            }
        });

        dthbtnproceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {

                // Credentials are re-read on every tap. Any empty value, or an imei of 4
                // characters or fewer, counts as logged out and opens the login dialog instead of
                // recharging.
                SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                String userNamepref = sharedPrefs1.getString("usernamepref", "");
                String pinpref = sharedPrefs1.getString("passwordpref", "");
                String imeipref1 = sharedPrefs1.getString("imeipref", "");

                if(userNamepref.length()<=0 || pinpref.length()<=0 || imeipref1.length()<=4){

                    getLoginDialog();
                }
                else {
                    String mob = dthedtmobile.getText().toString().trim();
                    String amnt = dthedtamount.getText().toString().trim();
                    int optselection = spindth.getSelectedItemPosition();
                    // Indexed before the position check; at index 0 it holds the prompt label, but
                    // the next branch stops that case.
                    String optr = dthProviders[optselection];
                    if (optselection == 0) {
                        Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
                    } else if (mob.length() <= 5) {
                        Toast.makeText(contfrggrech, "Invalid Mobile/Sr Number.", Toast.LENGTH_LONG).show();
                    } else if (amnt.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    } else {
                        // The placeholders of RECHARGE_Url are filled one by one, with recharge
                        // type fixed to "DTH" and circle to "ALL". The order cannot matter,
                        // because URLEncoder turns "<" and ">" into %3C and %3E, so no substituted
                        // value can create another placeholder.
                        String parameters = Apputils.RECHARGE_Url;
                        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
                        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
                        parameters = parameters.replaceAll("<rtyp>", URLEncoder.encode("DTH"));
                        parameters = parameters.replaceAll("<opt>", URLEncoder.encode(optr));
                        parameters = parameters.replaceAll("<amt>", URLEncoder.encode(amnt));
                        parameters = parameters.replaceAll("<rmob>", URLEncoder.encode(mob));
                        parameters = parameters.replaceAll("<cir>", URLEncoder.encode("ALL"));
                        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref1));

                        // Final copy so the anonymous Thread can capture the finished URL.
                        final String urllogin = parameters;

                        // A borderless, transparent dialog used as a busy indicator. It is not
                        // cancelable, so the form cannot be resubmitted while waiting, and only
                        // the handler dismisses it.
                        final Dialog progressDialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                        View mn = LayoutInflater.from(contfrggrech).inflate(R.layout.remove_border_pdialog, null);
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(mn);
                        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                        int height = displaymetrics.heightPixels;
                        // Moves the dialog down by a quarter of the screen height; a 1920 px tall
                        // screen gives y = 480.
                        wmlp.y = height / 4;   //y position
                        progressDialog.getWindow().setAttributes(wmlp);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // The handler field below is initialised when this Thread object is
                        // constructed here, on the UI thread. It therefore binds to the main
                        // looper, and handleMessage may update views, while run() does the network
                        // call on the worker.
                        new Thread() {
                            public void run() {

                                String grptext = "";
                                final Message grpresp = Message.obtain();
                                // what is set before the request, so every path sends a message
                                // the handler recognises.
                                grpresp.what = 2;
                                try {
                                    // On failure grptext keeps "", and the handler turns that into
                                    // the connection-error toast.
                                    grptext = CustomHttpClient.executeHttpGet(urllogin);
                                    Bundle b = new Bundle();
                                    b.putString("text", grptext);
                                    grpresp.setData(b);
                                } catch (IOException e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", grptext);
                                    grpresp.setData(b);
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", grptext);
                                    grpresp.setData(b);
                                    e.printStackTrace();
                                }
                                // Exactly one message is sent per run, success or failure, so the
                                // busy dialog is always dismissed.
                                grpmessageHandler2.sendMessage(grpresp);
                            }

                            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {

                                @Override
                                public void handleMessage(Message grpmsg2) {
                                    super.handleMessage(grpmsg2);
                                    if (grpmsg2.what == 2)// 2 for response
                                    {
                                        // Dismissed before parsing, so the result dialog or toast
                                        // appears without the busy dialog behind it.
                                        progressDialog.dismiss();

                                        String res = grpmsg2.getData().getString("text").trim();

                                        System.out.println("Response = " + res);

                                        String Message1 = "";

                                        if(res!=null && !res.equals("")) {

                                            // The brackets make a single top-level object parse as
                                            // a one-element array. If the reply is already an
                                            // array, it becomes nested, getJSONObject(0) throws,
                                            // and the exception text is shown instead.
                                            res = "[" + res + "]";

                                            try {
                                                Message1 = "";

                                                JSONArray ja = new JSONArray(res);

                                                // With several elements, the last "Message" wins.
                                                // Both "Status" and "Message" must be present, or
                                                // the loop throws and Message1 becomes the exception
                                                // text.
                                                for (int i = 0; i < ja.length(); i++) {
                                                    JSONObject jo = ja.getJSONObject(i);
                                                    String Status = jo.getString("Status").trim();
                                                    Message1 = jo.getString("Message").trim();
                                                }
                                            } catch (Exception e) {
                                                Message1 = e.getMessage();
                                            }

                                            // For any non-empty reply a dialog opens, showing
                                            // either the server message or the parse error.
                                            openResponseDialog(Message1);
                                        }
                                        else {
                                            Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };
                        }.start();

                        // The form is cleared right after the thread starts, not after the reply;
                        // the request already holds its values in urllogin.
                        dthedtmobile.setText("");
                        dthedtamount.setText("");
                        spindth.setSelection(0);
                    }
                }
            }
        });
    }

    /**
     * Fetches DTH plans and groups them into "Plan" and "Add-On Pack" categories, then opens a
     * dialog with one header per category. Tapping a duration price writes it into dthedtamount1
     * and closes the dialog. The network call runs on the worker thread; parsing and all UI run in
     * the handler on the main thread.
     */
    protected void getDTHplan(String url, final EditText dthedtamount1) {

        // A plain ProgressDialog, cancelable by default, unlike the recharge busy dialog.
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            // Written by run() and read by the handler. The bundle only ever carries "", so the
            // handler must use this field; it is assigned before sendMessage, and the message
            // hand-off orders the two.
            String resp = "";
            final Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    // url is an effectively final parameter, so the inner class can capture it.
                    resp = CustomHttpClient.executeHttpGet(url);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);

                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    // Any failure leaves resp empty, which the handler reports as "Plan Not
                    // Available".
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2)// 2 for response
                    {
                        // Built anew for each reply. The header listeners below capture it, so it
                        // stays as parsed for the life of the dialog.
                        List<ModelPlanMainDTH> mainplanlist = new ArrayList<ModelPlanMainDTH>();

                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The reply must be an object with a "records" key; otherwise the
                                // outer catch shows "Plan Not Available".
                                JSONObject jo1 = new JSONObject(resp);
                                String plansDetails = jo1.getString("records");
                                // getString returns the JSON text of the "records" value. The
                                // brackets make an object into a one-element array. If records is
                                // already an array it becomes nested, and getJSONObject fails in
                                // the per-element catch.
                                plansDetails = "[" + plansDetails + "]";
                                System.out.println("plansDetails==" + plansDetails);
                                JSONArray japp = new JSONArray(plansDetails);
                                for (int ii = 0; ii < japp.length(); ii++) {
                                    try {
                                        JSONObject jo = japp.getJSONObject(ii);

                                        // Each category is parsed in its own try. A missing key or
                                        // a bad entry skips only that category, and entries
                                        // already built for it are lost, because mpm is added only
                                        // after its loop finishes.
                                        try {
                                            List<ModelPlanSubDTH> subplanlist = new ArrayList<ModelPlanSubDTH>();

                                            String FULLTT = jo.getString("Plan");
                                            System.out.println(ii + "==Plan==" + FULLTT);
                                            ModelPlanMainDTH mpm = new ModelPlanMainDTH();
                                            mpm.setCategory("Plan");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();

                                                ModelPlanSubDTH mps=new ModelPlanSubDTH();

                                                // "rs" is itself an object keyed by duration labels.
                                                // Each lookup has its own try, so a missing duration
                                                // leaves both its label and its price empty, which
                                                // TansAdapterPlanDTH reads as "hide this cell". For
                                                // example {"1 MONTHS":"300","1 YEAR":"3000"} shows
                                                // only the 1-month and 1-year cells.
                                                JSONObject ja2rs = new JSONObject(rs);
                                                try {
                                                    String mnt1rs = ja2rs.getString("1 MONTHS").trim();
                                                    mps.setMonth1("1 MONTHS");
                                                    mps.setMnt1rs(mnt1rs);
                                                } catch (Exception e) {
                                                    mps.setMonth1("");
                                                    mps.setMnt1rs("");
                                                }

                                                try {
                                                    String mnt3rs = ja2rs.getString("3 MONTHS").trim();
                                                    mps.setMonth3("3 MONTHS");
                                                    mps.setMnt3rs(mnt3rs);
                                                } catch (Exception e) {
                                                    mps.setMonth3("");
                                                    mps.setMnt3rs("");
                                                }
                                                try {
                                                    String mnt6rs = ja2rs.getString("6 MONTHS").trim();
                                                    mps.setMonth6("6 MONTHS");
                                                    mps.setMnt6rs(mnt6rs);
                                                } catch (Exception e) {
                                                    mps.setMonth6("");
                                                    mps.setMnt6rs("");
                                                }

                                                try {
                                                    String mnt12rs = ja2rs.getString("1 YEAR").trim();
                                                    mps.setMonth12("1 YEAR");
                                                    mps.setMnt12rs(mnt12rs);
                                                } catch (Exception e) {
                                                    mps.setMonth12("");
                                                    mps.setMnt12rs("");
                                                }

                                                // desc, plan_name and last_update are required; any
                                                // missing one throws out of the loop and drops the
                                                // whole "Plan" category.
                                                String desc = jo2.getString("desc").trim();
                                                String plan_name = jo2.getString("plan_name").trim();
                                                String last_update = jo2.getString("last_update").trim();

                                                mps.setDesc(desc);
                                                mps.setPlanname(plan_name);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Same parse for add-on packs. It is independent of the
                                        // Plan block, so either category can appear without the
                                        // other.
                                        try {
                                            List<ModelPlanSubDTH> subplanlist = new ArrayList<ModelPlanSubDTH>();

                                            String FULLTT = jo.getString("Add-On Pack");
                                            System.out.println(ii + "==Add-On Pack==" + FULLTT);
                                            ModelPlanMainDTH mpm = new ModelPlanMainDTH();
                                            mpm.setCategory("Add-On Pack");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();

                                                ModelPlanSubDTH mps=new ModelPlanSubDTH();

                                                // Same duration-keyed object as in the Plan block;
                                                // missing durations again give empty label and
                                                // price.
                                                JSONObject ja2rs = new JSONObject(rs);
                                                try {
                                                    String mnt1rs = ja2rs.getString("1 MONTHS").trim();
                                                    mps.setMonth1("1 MONTHS");
                                                    mps.setMnt1rs(mnt1rs);
                                                } catch (Exception e) {
                                                    mps.setMonth1("");
                                                    mps.setMnt1rs("");
                                                }

                                                try {
                                                    String mnt3rs = ja2rs.getString("3 MONTHS").trim();
                                                    mps.setMonth3("3 MONTHS");
                                                    mps.setMnt3rs(mnt3rs);
                                                } catch (Exception e) {
                                                    mps.setMonth3("");
                                                    mps.setMnt3rs("");
                                                }
                                                try {
                                                    String mnt6rs = ja2rs.getString("6 MONTHS").trim();
                                                    mps.setMonth6("6 MONTHS");
                                                    mps.setMnt6rs(mnt6rs);
                                                } catch (Exception e) {
                                                    mps.setMonth6("");
                                                    mps.setMnt6rs("");
                                                }

                                                try {
                                                    String mnt12rs = ja2rs.getString("1 YEAR").trim();
                                                    mps.setMonth12("1 YEAR");
                                                    mps.setMnt12rs(mnt12rs);
                                                } catch (Exception e) {
                                                    mps.setMonth12("");
                                                    mps.setMnt12rs("");
                                                }

                                                // Required fields, as for plans; a missing one drops
                                                // the whole "Add-On Pack" category.
                                                String desc = jo2.getString("desc").trim();
                                                String plan_name = jo2.getString("plan_name").trim();
                                                String last_update = jo2.getString("last_update").trim();

                                                mps.setDesc(desc);
                                                mps.setPlanname(plan_name);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        // Reached only when an element of records is not an
                                        // object. Everything parsed so far is discarded and the
                                        // loop stops.
                                        mainplanlist.clear();
                                        e.printStackTrace();
                                        Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else{
                            mainplanlist.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }

                        // Dismissed once parsing ends, whether or not anything was parsed.
                        progressDialog.dismiss();

                        // The dialog opens only if at least one category parsed.
                        if(mainplanlist.size()>0) {
                            System.out.println("dialog open=========");

                            final Dialog dialog2 = new Dialog(contfrggrech);
                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog2.setContentView(R.layout.planlist_maindth);
                            dialog2.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                            // Cancelable, unlike the commission grid, so back closes it without
                            // choosing a price.
                            dialog2.setCancelable(true);
                            final TextView textViewcategory = (TextView) dialog2.findViewById(R.id.textViewcategory);
                            TextView textViewplan = (TextView) dialog2.findViewById(R.id.textViewplan);
                            TextView textViewaddon = (TextView) dialog2.findViewById(R.id.textViewaddon);
                            final ListView lazyList1 = (ListView) dialog2.findViewById(R.id.lazyList1);

                            try {
                                // The dialog opens on "Plan". If only add-ons parsed, the list
                                // starts empty until the "Add-On Pack" header is tapped.
                                for(int i=0;i<mainplanlist.size();i++) {
                                    String cate=mainplanlist.get(i).getCategory();
                                    if(cate.equalsIgnoreCase("Plan")){
                                        List<ModelPlanSubDTH> plansub = mainplanlist.get(i).getPlandetails();

                                        textViewcategory.setText("Plan");
                                        TansAdapterPlanDTH adapteroffhtt = new TansAdapterPlanDTH(contfrggrech, plansub, dialog2,dthedtamount1);
                                        lazyList1.setAdapter(adapteroffhtt);
                                        adapteroffhtt.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Each header tap builds a new adapter over the stored sub-list.
                            // Nothing is fetched again.
                            textViewplan.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("Plan")){
                                                List<ModelPlanSubDTH> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("Plan");
                                                TansAdapterPlanDTH adapteroffhtt = new TansAdapterPlanDTH(contfrggrech, plansub, dialog2,dthedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Same as the Plan header, but for the "Add-On Pack" category.
                            textViewaddon.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("Add-On Pack")){
                                                List<ModelPlanSubDTH> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("Add-On Pack");
                                                TansAdapterPlanDTH adapteroffhtt = new TansAdapterPlanDTH(contfrggrech, plansub, dialog2,dthedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            dialog2.show();

                        }
                        else{
                            System.out.println("list empty=======");
                        }
                    }
                }
            };
        }.start();

    }



    /**
     * Fetches subscriber details for an account and shows one dialog per returned record, filled
     * with name, status, monthly amount, balance, plan and next date.
     */
    protected void getDTHinfo(String url) {

        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            // Written by run() and read by the handler, as in getDTHplan; the bundle only carries
            // "".
            String resp = "";
            final Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(url);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2)// 2 for response
                    {
                        progressDialog.dismiss();

                        if (!resp.equalsIgnoreCase("")) {
                            try {

                                // The brackets make a single object parse as a one-element array.
                                resp = "[" + resp + "]";

                                JSONArray ja = new JSONArray(resp);

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);

                                    String tel1 = jo.getString("tel").trim();
                                    String operator1 = jo.getString("operator").trim();
                                    // "records" must exist; its JSON text is parsed as an array of
                                    // subscriber entries.
                                    String records1 = jo.getString("records").trim();

                                    JSONArray jarr = new JSONArray(records1);
                                    // A dialog is opened for each record, so two records open two
                                    // stacked dialogs with the last one on top.
                                    for (int i5 = 0; i5 < jarr.length(); i5++) {
                                        JSONObject jorr = jarr.getJSONObject(i5);

                                        String MonthlyRecharge1 = jorr.getString("MonthlyRecharge").trim();
                                        String Balance1 = jorr.getString("Balance").trim();
                                        String customerName1 = jorr.getString("customerName").trim();
                                        String status1 = jorr.getString("status").trim();
                                        String NextRechargeDate1 = jorr.getString("NextRechargeDate").trim();
                                        // All six fields are required; a missing one throws to the
                                        // catch below, after any dialogs from earlier records have
                                        // already been shown.
                                        String planname1 = jorr.getString("planname").trim();

                                        final Dialog dialog = new Dialog(contfrggrech);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dthcustinfodialog);
                                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                                        dialog.setCancelable(true);

                                        TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                        TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                        TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                        TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                        TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                        TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                        TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                        Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                        // The header shows the tel and operator echoed by the
                                        // service, e.g. "1234567890 - X".
                                        textdthoperator.setText(tel1 + " - " + operator1);
                                        textdthcustname.setText("Name : " + customerName1);
                                        textdthstatus.setText("Status : " + status1);
                                        textdthmonthrech.setText("MonthlyRecharge : " + MonthlyRecharge1);
                                        // Every "-" is removed, so "-250.50" is shown as "250.50".
                                        textdthbalance.setText("Balance : " + Balance1.replace("-",""));
                                        textdthplan.setText("Plan Name : " + planname1);
                                        textdthnextrech.setText("NextRecharge Date : " + NextRechargeDate1);

                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });


                                        dialog.show();
                                    }
                                }
                            } catch (Exception e) {
                                // If an error comes after some dialogs have opened, they stay open
                                // and this toast also appears.
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Reloads commission offers every time the fragment resumes. It uses the same logged-in test
     * as the proceed button and falls back to guest values when credentials are incomplete.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String userNamepref = sharedPrefs1.getString("usernamepref", "");
        String pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref1 = sharedPrefs1.getString("imeipref", "");
        // Display name sent as the user parameter when logged in.
        String usrnmm = sharedPrefs1.getString("usrnmpref", "");
        String usrtyp = sharedPrefs1.getString("usrtyppref", "");

        System.out.println("imei="+imeipref1);


        if(userNamepref.length()<=0 || pinpref.length()<=0 || imeipref1.length()<=4) {
            // Guest request: empty credentials and user "Guest".
            getOptCommOffer("", "", "", "Guest");
        } else {
            getOptCommOffer(userNamepref, pinpref, imeipref1, usrnmm);
        }
    }

    /**
     * Fills the OpCommission_Url placeholders with encoded values and starts a new DownloadComm.
     * An AsyncTask instance can be executed only once, so every call creates its own.
     */
    private void getOptCommOffer(String userName,String pin,String imei, String userr) {
        String parameters = Apputils.OpCommission_Url;
        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pin));
        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imei));
        parameters = parameters.replaceAll("<usr>", URLEncoder.encode(userr));
        DownloadComm taskcomm = new DownloadComm();
        taskcomm.execute(parameters);
    }

    /**
     * Shows the recharge result text. Back or outside taps close it; OK closes it and swaps this
     * screen for FragmentRecharge.
     */
    private void openResponseDialog(String res) {
        // Uses getActivity() rather than contfrggrech, so it needs the fragment to still be
        // attached when the reply arrives.
        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_update);
        dialog2.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog2.setCancelable(true);
        Button btnclose = (Button) dialog2.findViewById(R.id.BTN_OK1);
        TextView tv_res = (TextView) dialog2.findViewById(R.id.textViewtitle12);
        tv_res.setText(res);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                // replaceFragment adds the swap to the back stack, so back returns to this screen.
                replaceFragment(new FragmentRecharge(), R.id.content_frame, FragmentRecharge.class.getName());

            }
        });
        dialog2.show();
    }


    /**
     * Fetches the commission offer list off the UI thread. onPostExecute then runs on the UI
     * thread, refills commofferlist and rebinds the strip.
     */
    public class DownloadComm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            // With several URLs only the last response is kept; a failure resets it to "" unless a
            // later URL succeeds.
            for (String url : urls) {

                try {
                    String res = CustomHttpClient.executeHttpGet(url);
                    response = res.toString();
                    System.out.println("comm=" + response);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before parsing, so a failed or empty fetch leaves an empty strip rather than
            // stale offers.
            commofferlist.clear();

            if (result != null && !result.equals("")) {
                try {
                    // Expects a top-level array of {Service, Offer} objects. An error partway
                    // keeps the entries added before it and silently drops the rest.
                    JSONArray ja = new JSONArray(result);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);

                        String Service = jo.getString("Service").trim();
                        String Offer = jo.getString("Offer").trim();

                        ModelOptCommission moc = new ModelOptCommission();
                        moc.setOffer(Offer);
                        moc.setService(Service);
                        commofferlist.add(moc);
                    }
                } catch (Exception e) {}
            }

            // A new adapter over the same list. The grid dialog, built later, also reads this
            // list.
            Commissionadapter cradapter = new Commissionadapter(contfrggrech, commofferlist);
            hlistviewcommission.setAdapter(cradapter);
            cradapter.notifyDataSetChanged();

        }
    }


    /**
     * Adapter over offers, shared by the strip and the grid. Each row shows the operator logo
     * matched from the service name and the offer as a percentage.
     */
    public class Commissionadapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private List<ModelOptCommission> data;
        private Context conttt;

        public Commissionadapter(Context context, List<ModelOptCommission> d) {
            data = d;
            conttt = context;
            inflater = (LayoutInflater) conttt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position rather than the model; click handlers index commofferlist
         * themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            // Inflates only when no recycled view is given; recycled rows get their cached holder
            // back from the tag.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.commofferrow, null);
                holder = new ViewHolder();

                holder.imageOperator = (ImageView) vi.findViewById(R.id.imageView11);
                holder.textOffer = (TextView) vi.findViewById(R.id.spinnerTarget1);
                vi.setTag(holder);

            } else
                holder = (ViewHolder) vi.getTag();

            ModelOptCommission mlt = data.get(position);

            String sername=mlt.getService().trim();
            // Cleared first, so a recycled row whose service matches nothing shows no logo instead
            // of the previous row's logo.
            holder.imageOperator.setImageDrawable(null);
            for (int i = 0; i < allProviderArray.length; i++) {
                String oppt = allProviderArray[i];
                Log.e(TAG,"oppt   "+oppt);
                // Same rule as the spinner matching, and the first hit in allProviderArray wins. A
                // service of "All" reaches index 18, whose image repeats index 0's.
                if (oppt.equalsIgnoreCase(sername) || oppt.contains(sername)) {
                    holder.imageOperator.setImageResource(allProviderArrayImages[i]);
                    break;
                }
            }

            // Appends " %", e.g. offer "2.5" is shown as "2.5 %".
            holder.textOffer.setText(mlt.getOffer()+" %");

            return vi;
        }

        public class ViewHolder {

            public ImageView imageOperator;
            public TextView textOffer;
        }
    }

    /**
     * Replaces the content of container id with custom enter and exit animations. It pushes the
     * transaction on the back stack under tag, so back restores the previous fragment.
     */
    void replaceFragment(Fragment mFragment, int id, String tag) {
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        mTransaction.replace(id, mFragment);
        Log.e(TAG, "TAG::" + tag);
        mTransaction.addToBackStack(tag);
        mTransaction.commit();
    }

    /**
     * Looks up operator and circle for a phone number, then selects the matching entries in operat
     * and circl. arry must be the label array backing operat, so that label indices equal spinner
     * positions.
     */
    private void getOperator(String mobb, final Spinner operat, final Spinner circl, final String[] arry) {

        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            // Written on the worker thread and read by the handler after the message arrives; both
            // reset to "" on any failure.
            String operatorid="",circleid="";

            public void run() {

                final Message grpresp = Message.obtain();
                try {
                    String urloperator="https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
                    urloperator=urloperator.replaceAll("<mobno>",mobb);

                    System.out.println(urloperator);

                    grpresp.what = 2;

                    String resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println(resp);

                    // The brackets make the single reply object parse as a one-element array.
                    resp="["+resp+"]";

                    JSONArray ja=new JSONArray(resp);

                    for(int i=0;i<ja.length();i++)
                    {
                        JSONObject jo =ja.getJSONObject(i);

                        // "prepaid" is read first and "postpaid" second. Each is optional and only
                        // printed if missing. When both exist, the postpaid mapping overwrites the
                        // prepaid one, and within each the last mapping wins.
                        try {
                            //Prepaid
                            String prep = jo.getString("prepaid");
                            prep = "[" + prep + "]";
                            JSONArray jarr = new JSONArray(prep);
                            for (int j = 0; j < jarr.length(); j++) {
                                JSONObject mapping = jarr.getJSONObject(j);

                                operatorid = mapping.getString("operatorId");
                                circleid = mapping.getString("circleId");

                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            //postpaid
                            String prep= jo.getString("postpaid");
                            prep="["+prep+"]";
                            JSONArray jarr=new JSONArray(prep);
                            for(int j=0;j<jarr.length();j++)
                            {
                                JSONObject mapping =jarr.getJSONObject(j);

                                operatorid=mapping.getString("operatorId");
                                circleid=mapping.getString("circleId");

                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    // The bundle carries operatorid, but the handler reads the fields directly.
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);

                } catch (MalformedURLException e) {
                    operatorid="";
                    circleid="";
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);
                    e.printStackTrace();
                } catch (IOException e) {
                    operatorid="";
                    circleid="";
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);
                    e.printStackTrace();
                } catch (JSONException e) {
                    operatorid="";
                    circleid="";
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);
                    e.printStackTrace();
                } catch (Exception e){
                    operatorid="";
                    circleid="";
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);
                    e.printStackTrace();
                }

                System.out.println("opid="+operatorid+"==cirid="+circleid);

                grpmessageHandler21.sendMessage(grpresp);
            }

            private android.os.Handler grpmessageHandler21 = new android.os.Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2)// 2 for response
                    {
                        progressDialog.dismiss();

                        // Two-step mapping. The id is found in freechargeidArray and gives the
                        // name at the same index. That name is then matched against each arry
                        // label after removing "Special" and trimming. A label "X Special" is
                        // compared as "X", and the first label equal to the name ignoring case, or
                        // contained in it, is selected.
                        if(operatorid.length()>0){
                            try {
                                for (int i = 0; i < freechargeidArray.length; i++) {
                                    String cid = freechargeidArray[i];
                                    if (cid.equalsIgnoreCase(operatorid)) {
                                        String opnm = freechargeArray[i];
                                        for (int j = 0; j < arry.length; j++) {
                                            String opp = arry[j];
                                            opp = opp.replace("Special", "");
                                            opp = opp.trim();
                                            if (opnm.equalsIgnoreCase(opp) || opnm.contains(opp)) {
                                                operat.setSelection(j);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                operat.setSelection(0);
                            }
                        }
                        else{
                            // No operator id means both the spinner reset and a toast. An id that
                            // maps to no label leaves the spinner unchanged, with no toast.
                            operat.setSelection(0);
                            Toast.makeText(contfrggrech,"Sorry!!!\nOperator/Circle not available for this Mobile No.", Toast.LENGTH_LONG).show();

                        }

                        // The circle is matched by exact id against circleidarry. For example "6"
                        // selects index 9; an unknown id leaves the spinner as it is.
                        if(circleid.length()>0){
                            try {
                                for (int i = 0; i < circleidarry.length; i++) {
                                    String cid = circleidarry[i];
                                    if (cid.equalsIgnoreCase(circleid)) {
                                        circl.setSelection(i);
                                        break;
                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                circl.setSelection(0);
                            }
                        }
                        else{
                            circl.setSelection(0);
                        }

                    }
                }
            };
        }.start();
    }

    /**
     * Opens a searchable dialog listing every phone row of the contacts provider, which needs the
     * contacts-read permission at runtime. Picking a row writes its last 10 digits into edt and
     * closes the dialog. A contact with two numbers appears twice, once per phone row.
     */
    public String FetchFromContact(final EditText edt)
    {
        final Dialog contactDialog = new Dialog(contfrggrech);
        contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater=(LayoutInflater)contfrggrech.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contactView = inflater.inflate(R.layout.contactsearchh, null);
        contactDialog.setContentView(contactView);
        contactDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        contactDialog.show();

        ListView listView = (ListView) contactView.findViewById(R.id.ListView01);

        listc.clear();
        nameListc.clear();

        // A null projection returns all columns; the values are read by column name below.
        Cursor localCursor = contfrggrech.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,null,null,null,null);

        while(localCursor.moveToNext())
        {
            String name = localCursor.getString(localCursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
            String phone = localCursor.getString(localCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
            ContactBean contact1=new ContactBean();
            contact1.setName(name);
            contact1.setPhoneNo(phone);
            listc.add(contact1);
            // A newline separates name from number, which the click handler depends on.
            nameListc.add(name+"\n"+phone);
        }

        // The cursor is closed before the adapter is built, because all the data has already been
        // copied into the lists.
        localCursor.close();

        // String.compareTo is case-sensitive, so names starting with uppercase letters sort before
        // lowercase ones.
        Collections.sort(nameListc);
        adapterc = new ArrayAdapter<String>(contfrggrech, R.layout.contactrow, nameListc);

        listView.setAdapter(adapterc);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Row text is "name\nphone". The substring from the newline keeps "\nphone", which
                // is trimmed next.
                cnumberc=((TextView) view).getText().toString();
                cnumberc=cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc=cnumberc;
                fetchednumberc=fetchednumberc.trim();
                // Only digits are kept, e.g. "+1 (555) 010-2345" becomes "15550102345".
                fetchednumberc=SplRemoverInt(fetchednumberc);
                contactDialog.dismiss();
                // More than 10 digits keeps the last 10, so the example becomes "5550102345"; 10
                // or fewer are left as they are.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc=fetchednumberc.substring(fetchednumberc.length()-10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Reset so the next pick starts empty.
                fetchednumberc="";

            }
        });
        EditText inputSearch = (EditText) contactView.findViewById(R.id.EditText01);
        inputSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
                // ArrayAdapter's filter narrows the rows to those matching the typed prefix.
                adapterc.getFilter().filter(s);
            }
        });

        if (listc != null && listc.size() !=0)
        {
            // listc is sorted by name for its own use; the visible order comes from nameListc,
            // which was sorted above.
            Collections.sort(listc,new Comparator<ContactBean>()
            {
                public int compare(ContactBean a, ContactBean b)
                {
                    int num=a.getName().compareTo(b.getName());
                    return num;
                }
            });
        }

        // The pick happens later in the click listener, so this returns the cnumberc left by an
        // earlier pick, or "" before the first one.
        return cnumberc;
    }
    /**
     * Removes every non-digit character, e.g. "(555) 010-2345" becomes "5550102345"; an input with
     * no digits gives "".
     */
    public String SplRemoverInt(String value) {
        return value.replaceAll("[^\\d]", "");
    }

    /**
     * Fetches offers for a number, lists each price and description, and writes a tapped price
     * into rechedtamount. It uses the same worker-and-handler pattern as getDTHinfo.
     */
    protected void getRofferh(final String urloperator, final EditText rechedtamount) {

        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String resp = "";
            final Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2)// 2 for response
                    {
                        // The header text takes tel and operator from the last reply element.
                        String mobile1 = "", operator1 = "";

                        List<ModelClassRoffer> offerlistarr = new ArrayList<ModelClassRoffer>();
                        offerlistarr.clear();

                        if (!resp.equalsIgnoreCase("")) {
                            try {

                                resp = "[" + resp + "]";

                                JSONArray ja = new JSONArray(resp);

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);

                                    mobile1 = jo.getString("tel").trim();
                                    operator1 = jo.getString("operator").trim();
                                    String records1 = jo.getString("records").trim();

                                    // "records" is parsed as an array; each entry needs both "rs"
                                    // and "desc" or the whole list is cleared in the catch.
                                    JSONArray jarr = new JSONArray(records1);
                                    for (int i5 = 0; i5 < jarr.length(); i5++) {
                                        JSONObject jorr = jarr.getJSONObject(i5);

                                        String rs1 = jorr.getString("rs").trim();
                                        String desc1 = jorr.getString("desc").trim();

                                        ModelClassRoffer mcr = new ModelClassRoffer();
                                        mcr.setRs(rs1);
                                        mcr.setDesc(desc1);
                                        offerlistarr.add(mcr);
                                    }
                                }
                            } catch (Exception e) {
                                offerlistarr.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            offerlistarr.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                        // With no offers only the toast appears and no dialog opens.
                        if (offerlistarr.size() > 0) {
                            final Dialog dialog2 = new Dialog(contfrggrech);
                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog2.setContentView(R.layout.rofferdialog);
                            dialog2.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

                            TextView txtHeaderoff = (TextView) dialog2.findViewById(R.id.txtHeaderoff);
                            txtHeaderoff.setText(mobile1 + " - " + operator1);
                            dialog2.setCancelable(true);

                            ListView ListViewoff = (ListView) dialog2.findViewById(R.id.ListViewoff);
                            TansAdapteroffh adapteroffh = new TansAdapteroffh(contfrggrech, offerlistarr, dialog2, rechedtamount);
                            ListViewoff.setAdapter(adapteroffh);
                            adapteroffh.notifyDataSetChanged();

                            dialog2.show();
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Adapter for offer rows. Tapping a price closes the owning dialog and copies that price into
     * the amount field given at construction.
     */
    public class TansAdapteroffh extends BaseAdapter {

        private Context context;
        private Dialog tofrom;
        private EditText rechedtamount1;
        private LayoutInflater inflater;
        private List<ModelClassRoffer> detaillist2;

        public TansAdapteroffh(Context context, List<ModelClassRoffer> detaillist,Dialog fromto, EditText rechedtamount) {
            this.context = context;
            this.tofrom = fromto;
            rechedtamount1=rechedtamount;
            detaillist2 = detaillist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            if (convertView == null) {
                vi = inflater.inflate(R.layout.rofferrow, parent, false);
                holder = new ViewHolder();

                holder.textrs = (TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            final ModelClassRoffer mlt = detaillist2.get(position);

            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());

            // The listener is set again on each getView, so a recycled row always acts on the
            // offer now at its position.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception w) {
                    }
                    // The price is trimmed before it is written into the amount field.
                    String rss=mlt.getRs().trim();
                    rechedtamount1.setText(""+rss);
                }
            });

            return vi;
        }

        public class ViewHolder {
            public TextView textrs, textdesc;
        }
    }

    /**
     * Fetches mobile plans in up to eight categories and opens a dialog with one header per
     * category. Tapping a price writes it into rechedtamount1. The parse follows getDTHplan, with
     * flat rs, desc, validity and last_update fields per entry.
     */
    private void getSimplePlan(String url, final EditText rechedtamount1) {

        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String resp = "";
            final Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(url);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);

                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {

                // Runs on the main thread, since the Handler was created while the Thread was
                // constructed there.
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2)// 2 for response
                    {
                        List<ModelPlanMain> mainplanlist = new ArrayList<ModelPlanMain>();

                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                JSONObject jo1 = new JSONObject(resp);
                                String plansDetails = jo1.getString("records");
                                plansDetails = "[" + plansDetails + "]";
                                System.out.println("plansDetails==" + plansDetails);
                                JSONArray japp = new JSONArray(plansDetails);
                                for (int ii = 0; ii < japp.length(); ii++) {
                                    try {
                                        JSONObject jo = japp.getJSONObject(ii);

                                        // Each category is parsed in its own try and may be
                                        // absent. The JSON keys must match the server exactly,
                                        // including "Romaing", and the category label stored is
                                        // the same string the headers search for.
                                        try {
                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String FULLTT = jo.getString("FULLTT");
                                            System.out.println(ii+"==FULLTT=="+FULLTT);
                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("FULLTT");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                // All four fields are required; a missing one drops
                                                // the whole category.
                                                String rs = jo2.getString("rs").trim();
                                                String desc = jo2.getString("desc").trim();
                                                String validity = jo2.getString("validity").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                ModelPlanSub mps=new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String FULLTT = jo.getString("TOPUP");
                                            System.out.println(ii+"==TOPUP=="+FULLTT);
                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("TOPUP");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                String desc = jo2.getString("desc").trim();
                                                String validity = jo2.getString("validity").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                ModelPlanSub mps=new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String FULLTT = jo.getString("3G/4G");
                                            System.out.println(ii+"==3g4g=="+FULLTT);
                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("3G/4G");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                String desc = jo2.getString("desc").trim();
                                                String validity = jo2.getString("validity").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                ModelPlanSub mps=new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String FULLTT = jo.getString("RATE CUTTER");
                                            System.out.println(ii+"==ratecutter=="+FULLTT);
                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("RATE CUTTER");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                String desc = jo2.getString("desc").trim();
                                                String validity = jo2.getString("validity").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                ModelPlanSub mps=new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String FULLTT = jo.getString("2G");
                                            System.out.println(ii+"==2g=="+FULLTT);
                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("2G");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                String desc = jo2.getString("desc").trim();
                                                String validity = jo2.getString("validity").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                ModelPlanSub mps=new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String FULLTT = jo.getString("SMS");
                                            System.out.println(ii+"==sms=="+FULLTT);
                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("SMS");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                String desc = jo2.getString("desc").trim();
                                                String validity = jo2.getString("validity").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                ModelPlanSub mps=new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String FULLTT = jo.getString("Romaing");
                                            System.out.println(ii+"==romaing=="+FULLTT);
                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("Romaing");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                String desc = jo2.getString("desc").trim();
                                                String validity = jo2.getString("validity").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                ModelPlanSub mps=new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String FULLTT = jo.getString("COMBO");
                                            System.out.println(ii+"==combo=="+FULLTT);
                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("COMBO");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                String desc = jo2.getString("desc").trim();
                                                String validity = jo2.getString("validity").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                ModelPlanSub mps=new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String FULLTT = jo.getString("FRC");
                                            System.out.println(ii+"==frc=="+FULLTT);
                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("FRC");
                                            JSONArray ja2 = new JSONArray(FULLTT);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                String desc = jo2.getString("desc").trim();
                                                String validity = jo2.getString("validity").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                ModelPlanSub mps=new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        // Reached when an element of records is not an object; the
                                        // categories already parsed are discarded.
                                        mainplanlist.clear();
                                        e.printStackTrace();
                                        Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else{
                            mainplanlist.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }

                        // Dismissed once parsing ends, whatever the outcome.
                        progressDialog.dismiss();

                        if(mainplanlist.size()>0) {
                            System.out.println("dialog open=========");
                            final Dialog dialog2 = new Dialog(contfrggrech);
                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog2.setContentView(R.layout.planlist_main);
                            dialog2.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                            dialog2.setCancelable(true);
                            final TextView textViewcategory = (TextView) dialog2.findViewById(R.id.textViewcategory);
                            TextView textViewfulltt = (TextView) dialog2.findViewById(R.id.textViewfulltt);
                            TextView textViewtopup = (TextView) dialog2.findViewById(R.id.textViewtopup);
                            TextView textView3g4g = (TextView) dialog2.findViewById(R.id.textView3g4g);
                            TextView textViewratecutter = (TextView) dialog2.findViewById(R.id.textViewratecutter);
                            TextView textView2g = (TextView) dialog2.findViewById(R.id.textView2g);
                            TextView textViewsms = (TextView) dialog2.findViewById(R.id.textViewsms);
                            TextView textViewromaing = (TextView) dialog2.findViewById(R.id.textViewromaing);
                            TextView textViewcombo = (TextView) dialog2.findViewById(R.id.textViewcombo);
                            TextView textViewfrc = (TextView) dialog2.findViewById(R.id.textViewfrc);
                            final ListView lazyList1 = (ListView) dialog2.findViewById(R.id.lazyList1);

                            // The dialog opens on "FULLTT". Without that category the list starts
                            // empty until another header is tapped.
                            try {
                                for(int i=0;i<mainplanlist.size();i++) {
                                    String cate=mainplanlist.get(i).getCategory();
                                    if(cate.equalsIgnoreCase("FULLTT")){
                                        List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                        textViewcategory.setText("FULLTT");
                                        TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                        lazyList1.setAdapter(adapteroffhtt);
                                        adapteroffhtt.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Each header looks up its category by the same label set during
                            // parsing and shows it in a new adapter; nothing is fetched again.
                            textViewfulltt.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("FULLTT")){
                                                List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("FULLTT");
                                                TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            textViewtopup.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("TOPUP")){
                                                List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("TOPUP");
                                                TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            textView3g4g.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("3G/4G")){
                                                List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("3G/4G");
                                                TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            textViewratecutter.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("RATE CUTTER")){
                                                List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("RATE CUTTER");
                                                TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            textView2g.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("2G")){
                                                List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("2G");
                                                TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            textViewsms.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("SMS")){
                                                List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("SMS");
                                                TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            textViewromaing.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("Romaing")){
                                                List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("Romaing");
                                                TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            textViewcombo.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("COMBO")){
                                                List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("COMBO");
                                                TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            textViewfrc.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        for(int i=0;i<mainplanlist.size();i++) {
                                            String cate=mainplanlist.get(i).getCategory();
                                            if(cate.equalsIgnoreCase("FRC")){
                                                List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("FRC");
                                                TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
                                                lazyList1.setAdapter(adapteroffhtt);
                                                adapteroffhtt.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            dialog2.show();

                        }
                        else{
                            System.out.println("list empty=======");
                        }
                    }
                }
            };
        }.start();

    }

    /**
     * Adapter for mobile plan rows, with price, description, validity and update time. Tapping the
     * price closes the dialog and fills the amount field.
     */
    public class TansAdapterPlan extends BaseAdapter {

        private Context context;
        private Dialog tofrom;
        private EditText rechedtamount1;
        private LayoutInflater inflater;
        private List<ModelPlanSub> detaillist2;

        public TansAdapterPlan(Context context, List<ModelPlanSub> detaillist, Dialog fromto, EditText rechedtamount) {
            this.context = context;
            this.tofrom = fromto;
            detaillist2 = detaillist;
            rechedtamount1=rechedtamount;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            if (convertView == null) {
                vi = inflater.inflate(R.layout.simpleplanrow, parent, false);
                holder = new ViewHolder();

                holder.textrs = (TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) vi.findViewById(R.id.textvalidity);
                holder.textlastupdate = (TextView) vi.findViewById(R.id.textlastupdate);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            final ModelPlanSub mlt = detaillist2.get(position);

            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            holder.textvalidity.setText("Validity : " + mlt.getValidity());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

            // Re-set on each getView, so a recycled row acts on the plan now at its position.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception w) {
                    }

                    String rss=mlt.getRs().trim();
                    rechedtamount1.setText(""+rss);
                }
            });

            return vi;
        }

        public class ViewHolder {
            public TextView textrs, textdesc, textvalidity, textlastupdate;
        }
    }

    /**
     * Asks a logged-out user to log in. The layout's button ids are relabelled: btnsmssend becomes
     * CANCEL and btnsmscancel becomes LOGIN.
     */
    private void getLoginDialog() {
        final Dialog dialog2 = new Dialog(contfrggrech);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView textview1 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        textview1.setText("Login !!!");

        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText("You are not Login. To Recharge please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // Not cancelable, so the user must choose one of the two buttons.
        dialog2.setCancelable(false);

        Button buttonOK = (Button) dialog2.findViewById(R.id.btnsmssend);
        buttonOK.setText("CANCEL");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });


        Button buttonCancel = (Button) dialog2.findViewById(R.id.btnsmscancel);
        buttonCancel.setText("LOGIN");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();

                // Finishes the home activity, then starts the login screen. The slide transition
                // is set on the home activity right after startActivity.
                HomeActivity.contMain.finish();

                Intent inte2 = new Intent(contfrggrech, LoginWithOtpActivity.class);
                startActivity(inte2);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        dialog2.show();
    }

    /**
     * Adapter for DTH plan rows with up to four duration cells. Each cell shows its label and
     * price, and tapping one closes the dialog and writes that price into the amount field.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {

        private Context context;
        private Dialog tofrom;
        private EditText dthedtamount12;
        private List<ModelPlanSubDTH> detaillist2;
        private LayoutInflater inflater;

        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> detaillist, Dialog fromto, EditText dthedtamount) {
            this.context = context;
            this.tofrom = fromto;
            dthedtamount12=dthedtamount;
            detaillist2 = detaillist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            if (convertView == null) {
                vi = inflater.inflate(R.layout.dthplanrow, parent, false);
                holder = new ViewHolder();

                holder.text1month = (TextView) vi.findViewById(R.id.text1month);
                holder.text3month = (TextView) vi.findViewById(R.id.text3month);
                holder.text6month = (TextView) vi.findViewById(R.id.text6month);
                holder.text12month = (TextView) vi.findViewById(R.id.text12month);
                holder.textplanname = (TextView) vi.findViewById(R.id.textplanname);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                holder.textlastupdate = (TextView) vi.findViewById(R.id.textlastupdate);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            final ModelPlanSubDTH mlt = detaillist2.get(position);

            // Hide each duration whose price is not available for this plan
            String mnt1=mlt.getMonth1();
            // An empty label means the duration was absent in the reply, so the cell is hidden.
            // The VISIBLE branch is needed because a recycled row may have been hidden for an
            // earlier plan.
            if(mnt1.equalsIgnoreCase("")){
                holder.text1month.setVisibility(View.GONE);
            }
            else{
                holder.text1month.setVisibility(View.VISIBLE);
                // Shows the label and price on two lines, e.g. "1 MONTHS\nRs. 300".
                holder.text1month.setText(mnt1 + "\nRs. " + mlt.getMnt1rs());
            }

            String mnt3=mlt.getMonth3();
            if(mnt3.equalsIgnoreCase("")){
                holder.text3month.setVisibility(View.GONE);
            }
            else{
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(mnt3 + "\nRs. " + mlt.getMnt3rs());
            }

            String mnt6=mlt.getMonth6();
            if(mnt6.equalsIgnoreCase("")){
                holder.text6month.setVisibility(View.GONE);
            }
            else{
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(mnt6 + "\nRs. " + mlt.getMnt6rs());
            }

            String mnt12=mlt.getMonth12();
            if(mnt12.equalsIgnoreCase("")){
                holder.text12month.setVisibility(View.GONE);
            }
            else{
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(mnt12 + "\nRs. " + mlt.getMnt12rs());
            }

            holder.textplanname.setText("" + mlt.getPlanname());
            holder.textdesc.setText("" + mlt.getDesc());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

            // A hidden cell receives no clicks, so only durations that have a price can be chosen.
            holder.text1month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception w) {
                    }
                    // The price for this duration is trimmed and written into the amount field.
                    String rss=mlt.getMnt1rs().trim();
                    dthedtamount12.setText(""+rss);
                }
            });

            holder.text3month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception w) {
                    }
                    String rss=mlt.getMnt3rs().trim();
                    dthedtamount12.setText(""+rss);
                }
            });

            holder.text6month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception w) {
                    }
                    String rss=mlt.getMnt6rs().trim();
                    dthedtamount12.setText(""+rss);
                }
            });

            holder.text12month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception w) {
                    }
                    // Same as the other duration cells, but for the 1-year price.
                    String rss=mlt.getMnt12rs().trim();
                    dthedtamount12.setText(""+rss);
                }
            });

            return vi;
        }

        public class ViewHolder {
            public TextView text12month, text1month, text3month, text6month, textdesc, textlastupdate, textplanname;
        }
    }
}
