package com.cyrira.jaganannavidyadeevena.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.cyrira.jaganannavidyadeevena.ModalClass.BankModal;
import com.cyrira.jaganannavidyadeevena.ModalClass.BranchModal;
import com.cyrira.jaganannavidyadeevena.ModalClass.IfscCodeModal;
import com.cyrira.jaganannavidyadeevena.ModalClass.PdfModal;
import com.cyrira.jaganannavidyadeevena.R;
import com.cyrira.jaganannavidyadeevena.Utility.AndroidMultiPartEntity;
import com.cyrira.jaganannavidyadeevena.Utility.ConfigUrl;
import com.cyrira.jaganannavidyadeevena.Utility.EditText;
import com.cyrira.jaganannavidyadeevena.Utility.FileUtil;
import com.cyrira.jaganannavidyadeevena.Utility.GPSTracker;
import com.cyrira.jaganannavidyadeevena.Utility.ListPopupWindowAdapter;
import com.cyrira.jaganannavidyadeevena.Utility.SharedPreferenceManager;
import com.cyrira.jaganannavidyadeevena.Utility.Textview;
import com.cyrira.jaganannavidyadeevena.Utility.Utility;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener, the GoogleApiClient connection callbacks and the
 * fused location listener, so the same instance is handed to the views, to the client builder and
 * to requestLocationUpdates; onPause unregisters it and onResume builds a fresh client, so these
 * callbacks only fire while the screen is in the foreground.
 */
public class StudentAndParentsDetails extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Read-only header views filled from the student record by loadExistingData through autoText;
     * tetxname is the caption above the document grid and changes between the fee-receipt and
     * bank-application prompts.
     */
    Textview subtitle, versiontxt, studentnametxt, mothernametxt, studentidtxt, tetxname, studentclasstxt, studentsectntxt, amounttxt, schoolnametxt;
    /**
     * Sections whose visibility the radio listeners switch; which ones are shown decides which
     * inputs validations will later demand, so a layout change here must be matched by the check
     * tree in validations.
     */
    LinearLayout motherbankdetailslayout, bankradiolayout, bankapplicationlayout, loanstatemanetimagelayout,notpayfeesdocumentslayout,
            amountShowLayOut, jobstatuslayout;
    /**
     * Tap targets for the three image slots; loanstatementImage opens the document page picker,
     * consentImage the consent picker and bankapplicationImage the camera with cropping.
     */
    ImageView loanstatementImage, bankapplicationImage, consentImage;
    /**
     * Custom EditText type from the utility package; the bank, branch and IFSC fields are filled
     * from popups, and motherdobnametxt is filled by the date picker in dd/MM/yyyy form.
     */
    EditText ifscedittxt, branchnameedittxt, banknameedittxt, accountedittxt, reaccountedittxt, motherdobnametxt;
    CardView submitlayout;
    /**
     * Each group gets a listener that writes a "Yes"/"No" status field and recolours its buttons,
     * picked one in the primary colour and the other grey.
     */
    RadioGroup feespayradiogroup, bankradiogroup, highertatusradiogroup, jobstatusradiogroup;
    RadioButton feespaystatusyesbt, highertatusyesbt, highertatusnobt, jobstatusyesbt, jobstatusnobt,
            feespaystatusnobt, bankyesbt, banknobt;
    /**
     * Created only on API 23 and above; supplies fallback coordinates and the address lookup used
     * by saveData and onLocationChanged.
     */
    GPSTracker gps;
    Utility utility;

    /**
     * The status strings higherStudiesStatus, JobStatus, Feestatus and BankAccountNumberStatus
     * stay null until their radio button is picked, and validations reads null as not answered;
     * once set they hold "Yes" or "No". latitude, longitude and getAddress come from
     * onLocationChanged and take precedence over the GPSTracker values in saveData.
     */
    String mCurrentPhotoPath, nCurrentphotopath, consentCurrentphotopath, documentCurrentPhotoPath, directory_path, latitude,
            longitude, getAddress, bankapplicationCurrentphotopath, branchId, higherStudiesStatus, JobStatus, Feestatus,
            Mother_Name, Student_ID, Class_Course, Bank_Name, DOB,WEAIncharge_Status, EntryUser,pCurrentphotopath,bankapplication_path,
            consent_path, targetbankapplicationPdf, BankAccountNumberStatus, bankId, targetPdf, targetconsentPdf, Student_Name, dis_id, mnd_id, sec_code, Ifsccode;
    /**
     * Kept as a field only so setDate can configure the dialog's picker before showing it.
     */
    private DatePickerDialog mDatePickerDialog;
    /**
     * Shared across the capture, gallery and crop steps: it holds whichever URI the last camera
     * intent wrote to or the gallery returned, and the crop step and the document capture handler
     * read the image back from it.
     */
    private Uri mCropImageUri;
    /**
     * Wraps the app's stored preferences; onCreate reads the signed-in user's codes through it.
     */
    SharedPreferenceManager pref;

    /**
     * Keys read from this map in onCreate: DISTRICT_CODE, mandal_code, VOLUNTEER_UIA,
     * SECRETARIAT_CODE and Incharge.
     */
    HashMap<String, String> map;
    Toolbar toolbar;
    /**
     * CAMERA_PIC_REQUEST and CAMERA_PIC_REQUEST1 both equal 1888, and SELECT_FILE and
     * DOCU_SELECT_FILE both equal 2, so onActivityResult cannot tell the paired names apart and
     * decides by the Documentform, Consentform and BankApplicationform flags instead.
     */
    private static final int CAMERA_PIC_REQUEST = 1888;
    private static final int CAMERA_PIC_REQUEST1 = 1888;
    private static final int SELECT_FILE = 2;
    /**
     * Used as the request code of the camera intents whose photo is passed on to the crop screen,
     * so a RESULT_OK under this code in onActivityResult starts cropping.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Passed with the runtime CAMERA permission request in the capture methods;
     * onRequestPermissionsResult only shows a toast, so the user taps again after granting.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    private static final int DOCU_SELECT_FILE = 2;

    /**
     * REQUEST_CHECK_SETTINGS_GPS is passed to startResolutionForResult when location settings need
     * the user's change; REQUEST_ID_MULTIPLE_PERMISSIONS tags the fine-location request in
     * checkPermissions.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    /**
     * Rebuilt in every onResume and disconnected in every onPause, so its state never survives a
     * pause.
     */
    GoogleApiClient googleApiClient;
    /**
     * Set from getLastLocation and onLocationChanged; only the values copied into latitude and
     * longitude in onLocationChanged reach the survey post.
     */
    private Location mylocation;
    /**
     * Holds the package info read in onCreate, used only to show the version name in the toolbar.
     */
    PackageInfo pInfo = null;
    /**
     * consentPhotofile is the consent image on disk; PdfFile is the fee-receipt PDF that createPdf
     * writes and UploadFileToServer sends; bankPdfFile and consentPdfFile are written by the
     * single-page PDF builders.
     */
    File consentPhotofile, PdfFile, bankPdfFile,consentPdfFile;
    JSONArray js = null;
    /**
     * Ordered list of captured document pages. DocumentsAdapter holds this same list object, so
     * removing a tile in the grid removes the page here, and createPdf makes one PDF page per
     * entry in this order.
     */
    ArrayList<PdfModal> pdfModals = new ArrayList<>();
    /**
     * Replaced with a new instance on every loadImages call.
     */
    private DocumentsAdapter documentsAdapter;
    /**
     * A non-null documentbitmap is what validations accepts as at least one document page
     * captured, and a non-null consentbitmap as the consent form captured; the radio listeners
     * null them to force a new capture.
     */
    Bitmap documentbitmap, consentbitmap,bankapplicationbitmap;

    /**
     * documentPhotofile is the file behind the latest document page; bankapplicationPhotofile is
     * the image sent as the bank application form in the second upload pass.
     */
    File documentPhotofile,bankapplicationPhotofile;
    /**
     * Each image tap in onClick sets exactly one of these true and the other two false, and
     * onActivityResult reads them to decide which slot a camera, gallery or crop result belongs
     * to.
     */
    boolean BankApplicationform, Consentform,Documentform ;

    /**
     * Set true by createConsentPdf and createBankApplicationPdf after a successful write.
     */
    boolean pdfCreated = false;
/**
 * Holds the server message from a successful saveData post; the upload tasks show it in the
 * success dialog once the last upload succeeds.
 */
String Msg;
    /**
     * Drives the two-pass upload in UploadFileToFessNoServer: 1 means the next run sends the
     * consent image, any other value means it sends the bank application image.
     */
    int count=1;

    /**
     * Three-column grid of captured document pages, rebuilt by loadImages.
     */
    RecyclerView document_recycle;

    /**
     * True when both the consent image and the bank application image must be uploaded after
     * saving, which selects the two-pass path of UploadFileToFessNoServer.
     */
    boolean consentform_bankimageupload=false;
    /**
     * Sent as Consent_Upload in saveData; the fee and bank listeners and loadExistingData switch
     * it between "Yes" and "No".
     */
    String Consentformstatus="No";
    /**
     * Sent as Appform_Upload in saveData; "Yes" whenever a bank application form is part of the
     * current path.
     */
    String applicationformstatus ="No";

    /**
     * The *modal lists keep the server's id with each display name, while the plain string lists
     * feed the popups; a picked name is matched back to its id by scanning the modal list.
     */
    ArrayList<BranchModal> branchmodal = new ArrayList<>();
    ArrayList<BankModal> bankmodal = new ArrayList<>();
    ArrayList<IfscCodeModal> ifscmodal = new ArrayList<>();
    /**
     * Cleared and refilled on every successful response, so the popups always show the latest
     * server list.
     */
    ArrayList<String> banklist = new ArrayList<>();
    ArrayList<String> branchlist = new ArrayList<>();
    ArrayList<String> ifsclist = new ArrayList<>();

    /**
     * 0 means the next captured or picked document page is also kept as bankapplicationPhotofile,
     * after which the counter goes to 1; only the first page after a reset becomes the bank
     * application image. The fee "Yes" answer sets it to 1 so fee receipts are never copied there.
     */
    int bankFormImage =1;

    /**
     * Order matters here: views are bound before the listeners are attached, and the preference
     * fields are read before getStudentData posts sec_code; the bank list is requested last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_and_parents_details);
        toolbar = findViewById(R.id.toolbar);
        subtitle = (Textview) toolbar.findViewById(R.id.subtitle);
        versiontxt = (Textview) toolbar.findViewById(R.id.versiontxt);
        // The custom toolbar has its own subtitle and version text views, looked up inside the
        // toolbar before it becomes the action bar.
        setSupportActionBar(toolbar);
        subtitle.setText("Student Details");


        studentnametxt = (Textview) findViewById(R.id.studentnametxt);
        studentclasstxt = (Textview) findViewById(R.id.studentclasstxt);

        studentsectntxt = (Textview) findViewById(R.id.studentsectntxt);
        mothernametxt = (Textview) findViewById(R.id.mothernametxt);
        amounttxt = (Textview) findViewById(R.id.amounttxt);

        schoolnametxt = (Textview) findViewById(R.id.schoolnametxt);
        studentidtxt = (Textview) findViewById(R.id.studentidtxt);
        tetxname = (Textview) findViewById(R.id.tetxname);

        motherdobnametxt = (EditText) findViewById(R.id.motherdobnametxt);

        highertatusradiogroup = (RadioGroup) findViewById(R.id.highertatusradiogroup);
        highertatusyesbt = (RadioButton) findViewById(R.id.highertatusyesbt);
        highertatusnobt = (RadioButton) findViewById(R.id.highertatusnobt);

        jobstatusradiogroup = (RadioGroup) findViewById(R.id.jobstatusradiogroup);
        jobstatusyesbt = (RadioButton) findViewById(R.id.jobstatusyesbt);
        jobstatusnobt = (RadioButton) findViewById(R.id.jobstatusnobt);
        jobstatuslayout = (LinearLayout) findViewById(R.id.jobstatuslayout);

        feespayradiogroup = (RadioGroup) findViewById(R.id.feespayradiogroup);
        bankradiogroup = (RadioGroup) findViewById(R.id.bankradiogroup);
        feespaystatusyesbt = (RadioButton) findViewById(R.id.feespaystatusyesbt);
        bankyesbt = (RadioButton) findViewById(R.id.bankyesbt);
        banknobt = (RadioButton) findViewById(R.id.banknobt);

        feespaystatusnobt = (RadioButton) findViewById(R.id.feespaystatusnobt);
        motherbankdetailslayout = (LinearLayout) findViewById(R.id.motherbankdetailslayout);
        bankradiolayout = (LinearLayout) findViewById(R.id.bankradiolayout);
        loanstatemanetimagelayout = (LinearLayout) findViewById(R.id.loanstatemanetimagelayout);
        notpayfeesdocumentslayout = (LinearLayout) findViewById(R.id.notpayfeesdocumentslayout);
        loanstatementImage = (ImageView) findViewById(R.id.loanstatementImage);
        document_recycle = (RecyclerView) findViewById(R.id.document_recycle);

        consentImage = (ImageView) findViewById(R.id.consentImage);
        bankapplicationImage = (ImageView) findViewById(R.id.bankapplicationImage);
        bankapplicationlayout = (LinearLayout) findViewById(R.id.bankapplicationlayout);
        banknameedittxt = (EditText) findViewById(R.id.banknameedittxt);
        branchnameedittxt = (EditText) findViewById(R.id.branchnameedittxt);
        ifscedittxt = (EditText) findViewById(R.id.ifscedittxt);
        accountedittxt = (EditText) findViewById(R.id.accountedittxt);
        reaccountedittxt = (EditText) findViewById(R.id.reaccountedittxt);

        submitlayout = (CardView) findViewById(R.id.submitlayout);

        amountShowLayOut = (LinearLayout) findViewById(R.id.amountShowLayOut);

        // One Utility instance owns the progress dialog shared by every request and upload on this
        // screen, so each caller hides it on every exit path.
        utility = new Utility();

        // Below API 23 no tracker is created; saveData and onLocationChanged call it directly.
        if (Build.VERSION.SDK_INT >= 23) {
            gps = new GPSTracker(StudentAndParentsDetails.this, StudentAndParentsDetails.this);
        }

        pref = new SharedPreferenceManager(StudentAndParentsDetails.this);
        // When the map is null none of the codes are set and getStudentData is skipped, but
        // getBankdata still runs at the end of onCreate with dis_id unset.
        map = pref.getvolunteerdetails();
        if (map != null) {
            dis_id = map.get("DISTRICT_CODE");
            mnd_id = map.get("mandal_code");
            EntryUser = map.get("VOLUNTEER_UIA");
            sec_code = map.get("SECRETARIAT_CODE");
            WEAIncharge_Status = map.get("Incharge");

            // Runs only after sec_code is read, because the request body includes it as
            // Secretariat.
            getStudentData();

            Log.e("Mobile", "Mobile-->" + mnd_id + "--->" + dis_id);
        }


        String version = null;
        try {

            // A NameNotFoundException only leaves version null, so the toolbar then reads "Ver -
            // null".
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versiontxt.setText("Ver - " + version);

        // All clickable inputs share this activity's onClick, which switches on the view id.
        banknameedittxt.setOnClickListener(this);
        branchnameedittxt.setOnClickListener(this);
        ifscedittxt.setOnClickListener(this);
        submitlayout.setOnClickListener(this);
        motherdobnametxt.setOnClickListener(this);
        loanstatementImage.setOnClickListener(this);
        loanstatemanetimagelayout.setOnClickListener(this);
        consentImage.setOnClickListener(this);
        bankapplicationImage.setOnClickListener(this);
        // Listeners are attached after layout inflation, so they react only to later user choices;
        // nothing is preselected.
        higherStudiesGroup(highertatusradiogroup);
        jobStatusGroup(jobstatusradiogroup);
        feesStatusGroup(feespayradiogroup);
        bankStatusGroup(bankradiogroup);
        // Both startup requests share one progress dialog; getBankdata hides any dialog still
        // showing before it shows its own.
        getBankdata();
    }

    /**
     * A new GoogleApiClient is built and connected on every resume, replacing the one disconnected
     * in onPause; onConnected then runs the permission and location chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpGClient();
    }

    /**
     * Updates are removed only while connected because the fused API needs a connected client;
     * disconnect runs either way.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
    }

    /**
     * Builds the client with this activity as both connection callback and failure listener, with
     * only the location API added, and starts the asynchronous connect.
     */
    private synchronized void setUpGClient() {
        googleApiClient = new GoogleApiClient.Builder(StudentAndParentsDetails.this)
                .addConnectionCallbacks(StudentAndParentsDetails.this)
                .addOnConnectionFailedListener(StudentAndParentsDetails.this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * "Yes" hides the job question and "No" shows it. A JobStatus picked earlier is kept while
     * hidden, but saveData sends "-" for Is_Doing_JOB whenever the answer is "Yes".
     */
    private void higherStudiesGroup(RadioGroup group) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id rather than checkedId; after a clearCheck
                // this is -1 and neither branch runs.
                int selectedId = group.getCheckedRadioButtonId();
                if (selectedId == R.id.highertatusyesbt) {
                    higherStudiesStatus = "Yes";
                    jobstatuslayout.setVisibility(View.GONE);
                    Log.e("municipalarealandStatus", "-->" + higherStudiesStatus);

                    highertatusyesbt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    highertatusnobt.setTextColor(getResources().getColor(R.color.colorGrey));

                }
                if (selectedId == R.id.highertatusnobt) {
                    higherStudiesStatus = "No";
                    jobstatuslayout.setVisibility(View.VISIBLE);

                    Log.e("municipalarealandStatus", "-->" + higherStudiesStatus);

                    highertatusnobt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    highertatusyesbt.setTextColor(getResources().getColor(R.color.colorGrey));
                }
            }
        });
    }

    /**
     * Writes JobStatus, which validations demands only when higherStudiesStatus is "No".
     */
    private void jobStatusGroup(RadioGroup group) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                if (selectedId == R.id.jobstatusyesbt) {
                    JobStatus = "Yes";
                    Log.e("GSTStatus", "-->" + JobStatus);

                    jobstatusyesbt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    jobstatusnobt.setTextColor(getResources().getColor(R.color.colorGrey));

                }
                if (selectedId == R.id.jobstatusnobt) {
                    JobStatus = "No";
                    Log.e("GSTStatus", "-->" + JobStatus);

                    jobstatusyesbt.setTextColor(getResources().getColor(R.color.colorGrey));
                    jobstatusnobt.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Each answer resets the image state it depends on so pages captured under the other answer
     * cannot be submitted. "Yes" shows only the fee-receipt grid, clears pages and consent, sets
     * both upload statuses to "No" and sets bankFormImage to 1 so receipt pages are never copied
     * as a bank application image.
     */
    private void feesStatusGroup(RadioGroup group) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                if (selectedId == R.id.feespaystatusyesbt) {
                    documentbitmap=null;
                    Feestatus = "Yes";
                    Log.e("GSTStatus", "-->" + Feestatus);

                    feespaystatusyesbt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    feespaystatusnobt.setTextColor(getResources().getColor(R.color.colorGrey));
                    tetxname.setText("Upload Fee Receipts ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
                    document_recycle.setAdapter(null);
                    pdfModals.clear();
                    Consentformstatus ="No";
                    applicationformstatus ="No";
                    consentImage.setImageResource(R.drawable.camera);
                    bankapplicationPhotofile = null;
                    consentPhotofile=null;
                    consentbitmap=null;
                    loanstatemanetimagelayout.setVisibility(View.VISIBLE);
                    notpayfeesdocumentslayout.setVisibility(View.GONE);
                    bankradiolayout.setVisibility(View.GONE);
                    motherbankdetailslayout.setVisibility(View.GONE);
                    bankFormImage = 1;

                }
                // "No" clears any captured consent and pages' bitmap and sets bankFormImage to 0.
                // It then splits on the bank name loaded by loadExistingData: other banks get the
                // bank-account question with both uploads required, while the two listed banks
                // skip the question and need only consent.
                if (selectedId == R.id.feespaystatusnobt) {

                    consentImage.setImageResource(R.drawable.camera);
                    bankapplicationPhotofile = null;
                    bankFormImage = 0;
                    consentPhotofile=null;
                    consentbitmap=null;
                    documentbitmap=null;
                    consentform_bankimageupload=false;
                    Feestatus = "No";
                    Log.e("Feestatus", "-->" + Feestatus);

                    feespaystatusyesbt.setTextColor(getResources().getColor(R.color.colorGrey));
                    feespaystatusnobt.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // The constant is on the left so a null Bank_Name counts as neither listed
                    // bank and takes the bank-question path.
                    if(!"State Bank Of India".equals(Bank_Name) && !"UNION Bank Of India".equals(Bank_Name)) {
                        bankFormImage = 0;
                        consentImage.setImageResource(R.drawable.camera);
                        bankapplicationPhotofile = null;
                        loanstatemanetimagelayout.setVisibility(View.GONE);
                        notpayfeesdocumentslayout.setVisibility(View.GONE);
                        motherbankdetailslayout.setVisibility(View.GONE);
                        bankradiolayout.setVisibility(View.VISIBLE);
                        // Both images will be uploaded unless a later bank "Yes" answer turns this
                        // back to false.
                        consentform_bankimageupload=true;
                        Consentformstatus="Yes";
                        applicationformstatus ="Yes";
                    }else {
                        loanstatemanetimagelayout.setVisibility(View.GONE);
                        consentform_bankimageupload=false;
                        Consentformstatus="Yes";
                        applicationformstatus ="No";
                        notpayfeesdocumentslayout.setVisibility(View.VISIBLE);
                        loanstatemanetimagelayout.setVisibility(View.GONE);
                        motherbankdetailslayout.setVisibility(View.GONE);
                        consentImage.setImageResource(R.drawable.camera);
                        // Set here because the bank question stays hidden for the listed banks,
                        // and validations and saveData both read this value.
                        BankAccountNumberStatus ="No";
                    }
                    // Clearing the group fires its listener with no checked id, so neither of its
                    // branches runs and the values set above stand; the buttons are greyed by hand
                    // below.
                    bankradiogroup.clearCheck();
                    bankyesbt.setTextColor(getResources().getColor(R.color.colorGrey));
                    banknobt.setTextColor(getResources().getColor(R.color.colorGrey));
                }
            }
        });
    }

    /**
     * "Yes" shows the account-detail form plus the consent slot and sends the existing-bank URL
     * later; "No" turns the document grid into the bank application form capture, plus consent.
     */
    private void bankStatusGroup(RadioGroup group) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                // Pages and consent are cleared, and consentform_bankimageupload goes false, so
                // after saving only the consent image is uploaded.
                if (selectedId == R.id.bankyesbt) {
                    documentbitmap = null;
                    loanstatemanetimagelayout.setVisibility(View.GONE);
                    motherbankdetailslayout.setVisibility(View.VISIBLE);
                    notpayfeesdocumentslayout.setVisibility(View.VISIBLE);
                    Log.e("BankAccountNumberStatus", "-->" + BankAccountNumberStatus);

                    bankyesbt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    banknobt.setTextColor(getResources().getColor(R.color.colorGrey));
                    tetxname.setText("Upload Fee Receipts ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
                    document_recycle.setAdapter(null);
                    pdfModals.clear();
                    consentImage.setImageResource(R.drawable.camera);
                    bankapplicationPhotofile = null;
                    consentPhotofile = null;
                    consentbitmap = null;
                    consentform_bankimageupload = false;
                    BankAccountNumberStatus = "Yes";
                    Consentformstatus ="Yes";
                    applicationformstatus ="No";
                }
                // bankFormImage returns to 0 so the first page captured next also becomes
                // bankapplicationPhotofile; consentform_bankimageupload is not changed here and
                // keeps its earlier value.
                if (selectedId == R.id.banknobt) {

                    BankAccountNumberStatus = "No";
                    consentImage.setImageResource(R.drawable.camera);
                    bankapplicationPhotofile = null;
                    bankFormImage = 0;
                    consentPhotofile = null;
                    consentbitmap = null;
                    documentbitmap = null;
                    document_recycle.setAdapter(null);
                    pdfModals.clear();
                    tetxname.setText("Bank Application Form ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
                    loanstatemanetimagelayout.setVisibility(View.VISIBLE);
                    notpayfeesdocumentslayout.setVisibility(View.VISIBLE);
                    motherbankdetailslayout.setVisibility(View.GONE);
                    Consentformstatus ="Yes";
                    applicationformstatus ="Yes";
                    Log.e("BankAccountNumberStatus", "-->" + BankAccountNumberStatus);

                    bankyesbt.setTextColor(getResources().getColor(R.color.colorGrey));
                    banknobt.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Posts Key, Secretariat and the "studentid" intent extra. On status "true" the "Data" value
     * is read as a string, parsed again as a JSON array, and its first element goes to
     * loadExistingData; other statuses show the server's Msg.
     */
    public void getStudentData() {
        utility.ShowProgressDialog(StudentAndParentsDetails.this);
        JSONObject jsonObject = new JSONObject();
        String url = ConfigUrl.GetVidyadeevena_Student_Details;
        try {
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("Secretariat", sec_code);
            // getExtras() is chained without a null check; any exception in building the body is
            // caught below, and the request is still sent with the fields put so far.
            jsonObject.put("Sid",getIntent().getExtras().getString("studentid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("url", "url-->" + url);

        if (Utility.isInternetConnection(StudentAndParentsDetails.this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                    jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("response", "response===> " + response);
                            try {
                                utility.HideProgressDialog();

                                JSONObject obj = new JSONObject(response.toString());
                                String aa = obj.getString("status");
                                if (aa.equalsIgnoreCase("true")) {
                                    Log.e("aa", "aa--> " + aa);
                                    String Data = obj.getString("Data");
                                    // getJSONObject(0) throws JSONException on an empty array,
                                    // which the catch below turns into an error alert with the
                                    // exception text.
                                    JSONArray js = new JSONArray(Data.toString());
                                    loadExistingData(js.getJSONObject(0));
                                }else {
                                    String Msg = obj.getString("Msg");
                                    utility.showErrorAlert(StudentAndParentsDetails.this,Msg);

                                    utility.HideProgressDialog();
                                    Log.e("progelse", "progelse===> " + Msg);
                                }
                            }
                            catch (JSONException e) {
                                utility.showErrorAlert(StudentAndParentsDetails.this,e.toString());
                                utility.HideProgressDialog();
                                Log.e("progcatch", "progcatch===> " + "prog");
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utility.HideProgressDialog();
                    // Volley errors are told apart by their toString text: exactly TimeoutError or
                    // ServerError shows a generic retry message, any other error shows its raw
                    // text.
                    if (error.toString().trim().equals("com.android.volley.TimeoutError".trim()) ||
                            error.toString().trim().equals("com.android.volley.ServerError".trim())) {
                        utility.showErrorAlert(StudentAndParentsDetails.this,"Server Error .. Please try again after some time");
                    }else {
                        utility.showErrorAlert(StudentAndParentsDetails.this,error.toString());
                    }
                    Log.e("error", "error--> " + error);
                }
            });

            // A new RequestQueue is created for each call rather than shared.
            RequestQueue requestQueue = Volley.newRequestQueue(StudentAndParentsDetails.this);
            // 1800000 ms is 30 minutes per attempt, with Volley's default retry count and backoff
            // multiplier.
            int socketTimeout = 1800000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
            Log.e("requestQueue", "requestQueue--> " + requestQueue);
        } else {
            // Without a connection the dialog is hidden and nothing is shown to the user; only a
            // log line is written.
            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }

    /**
     * optString returns "" for missing keys, which autoText skips, so absent fields leave the
     * layout text alone. Bank_Name then decides the upload plan: for the two listed names only
     * consent is uploaded; for any other name, including "", both images are, and bankFormImage
     * goes to 0.
     */
    private void loadExistingData(JSONObject response) {
        Student_Name = response.optString("stu_name");
        autoText(Student_Name, studentnametxt);

        Mother_Name = response.optString("mname");
        autoText(Mother_Name, mothernametxt);

        Class_Course = response.optString("course_name");
        autoText(Class_Course, studentclasstxt);

        Student_ID = response.optString("stu_id");
        autoText(Student_ID, studentidtxt);

        String amount = response.optString("amount");
        autoAmountText(amount, amounttxt, amountShowLayOut);

        Bank_Name = response.optString("Bank_Name");
        // Unlike the listeners, this calls equals on Bank_Name itself, which optString never
        // returns as null.
        if (Bank_Name.equals("State Bank Of India") || Bank_Name.equals("UNION Bank Of India")) {
            consentform_bankimageupload=false;
            Consentformstatus ="Yes";
            applicationformstatus ="No";
        }else {
            bankFormImage = 0;
            consentform_bankimageupload=true;
            Consentformstatus ="Yes";
            applicationformstatus ="Yes";
        }

    }

    /**
     * The view is left unchanged for null, empty, "NA" or "null" (case-insensitive), so
     * placeholder values from the server never overwrite the layout text.
     */
    public void autoText(String name, TextView editText) {
        if (name != null) {
            if (name.length() > 0 && !name.equalsIgnoreCase("NA") && !name.equalsIgnoreCase("null"))
                editText.setText(name);
        }
    }

    /**
     * Same placeholder test as autoText, but the whole amount row is hidden when no real amount is
     * present.
     */
    public void autoAmountText(String name, TextView editText,LinearLayout layout) {

        if (name != null && name.length() > 0 && !name.equalsIgnoreCase("NA") && !name.equalsIgnoreCase("null")) {
            layout.setVisibility(View.VISIBLE);
            editText.setText(name);
        }else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the form in a fixed order and shows only the first failing message; saveData runs
     * once when every check on the chosen path passes. Order: mother's date of birth, higher-study
     * answer, job answer only when that is "No", fee answer, then the fee- or bank-specific
     * inputs.
     */
    private void validations() {

        if (!motherdobnametxt.getText().toString().isEmpty()) {

            // A null status means its radio group was never answered; the else-if arms below only
            // cover that null case, so each level shows exactly one message.
            if (higherStudiesStatus != null) {

                if (higherStudiesStatus.equals("No")) {
                    if (JobStatus != null) {
                        if (Feestatus != null) {

                            // Fee "Yes" needs only at least one fee receipt page, shown by
                            // documentbitmap being non-null.
                            if (Feestatus.equals("Yes")) {
                                if(documentbitmap != null){
                                    saveData();
                                }else if(documentbitmap == null){
                                    utility.showErrorAlert(StudentAndParentsDetails.this,"Upload Fee Receipts ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
                                }
                            } else {

                                // BankAccountNumberStatus is null only when the bank question was
                                // shown but not answered; for the two listed banks the fee
                                // listener has already set it to "No".
                                if (BankAccountNumberStatus != null) {
                                    if (BankAccountNumberStatus.equals("Yes")) {

                                        // All seven conditions must hold at once; the chain below
                                        // then reports the first one that fails. Example: "1234"
                                        // fails the length test of at least 5, and "12345 "
                                        // against "12345" passes because both sides are trimmed,
                                        // though the empty test uses the untrimmed text.
                                        if (!accountedittxt.getText().toString().isEmpty() && accountedittxt.getText().toString().length() >= 5 && !reaccountedittxt.getText().toString().isEmpty()
                                                && accountedittxt.getText().toString().trim().equals(reaccountedittxt.getText().toString().trim()) && !banknameedittxt.getText().toString().isEmpty()
                                                && !branchnameedittxt.getText().toString().isEmpty() && !ifscedittxt.getText().toString().isEmpty() && consentbitmap != null) {
                                            saveData();
                                        } else if (accountedittxt.getText().toString().isEmpty()) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this, "అకౌంట్  నెంబర్ ను నమోదు చేయండి");
                                        } else if (accountedittxt.getText().toString().length() < 5) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this, "అకౌంట్  నెంబర్ ను నమోదు చేయండి  9 అంకెలు ఉండాలి");
                                        } else if (reaccountedittxt.getText().toString().isEmpty()) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this, "మరల  అకౌంట్  నెంబర్ ను నమోదు చేయండి ");
                                        } else if (!accountedittxt.getText().toString().trim().equals(reaccountedittxt.getText().toString().trim())) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this, "అకౌంట్  నెంబర్ మరియు  మరల  అకౌంట్  నెంబర్ సమానం గా  ఉండాలి ");
                                        } else if (banknameedittxt.getText().toString().isEmpty()) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this, "బ్యాంకు ను ఎంచుకోండి");
                                        } else if (branchnameedittxt.getText().toString().isEmpty()) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this, "బ్రాంచ్ ను ఎంచుకోండి");
                                        } else if (ifscedittxt.getText().toString().isEmpty()) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this, "IFSC కోడ్ ను  ఎంచుకోండి");
                                        } else if (consentbitmap == null) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this, "Consent form ని అప్లోడ్ చేయండి");
                                        }
                                    } else {
                                        // Bank "No" for a bank outside the two listed names needs
                                        // both consent and at least one bank application page;
                                        // consent is reported first when both are missing.
                                        if (!"State Bank Of India".equals(Bank_Name) && !"UNION Bank Of India".equals(Bank_Name)) {

                                            if (consentbitmap != null && documentbitmap != null) {
                                                saveData();
                                            } else if (consentbitmap == null) {
                                                utility.showErrorAlert(StudentAndParentsDetails.this, "Consent form ని అప్లోడ్ చేయండి");
                                            } else if (documentbitmap == null) {
                                                utility.showErrorAlert(StudentAndParentsDetails.this, "Bank Application Form ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
                                            }
                                        } else {
                                            // For the two listed banks only the consent image is
                                            // required.
                                            if (consentbitmap != null) {
                                                saveData();
                                            } else if (consentbitmap == null) {
                                                utility.showErrorAlert(StudentAndParentsDetails.this, "Consent form ని అప్లోడ్ చేయండి");
                                            }
                                        }
                                    }
                                } else {
                                    utility.showErrorAlert(StudentAndParentsDetails.this, "Student యొక్క తల్లికి కాని  /తండ్రికి కాని UBI(Union Bank Of India )/SBI (State Bank of India) లో Account Number ఉందా స్టేటస్ ని ఎంచుకోండి ");
                                }
                            }
                        } else if (Feestatus == null) {
                            utility.showErrorAlert(StudentAndParentsDetails.this, "  చివరి రెండు Quaters కి సంబంధించిన Fees college కి pay చేసారా స్టేటస్ ని ఎంచుకోండి");
                        }
                    } else if (JobStatus == null) {
                        utility.showErrorAlert(StudentAndParentsDetails.this, "Job ఏమైనా చేస్తున్నారా   స్టేటస్ ని ఎంచుకోండి?");
                    }
                }else {
                    // Higher studies "Yes": the same fee and bank checks as above, but without the
                    // job question.
                    if (Feestatus != null) {
                        if (Feestatus.equals("Yes")) {
                            if(documentbitmap != null){
                                saveData();
                            }else if(documentbitmap == null){
                                utility.showErrorAlert(StudentAndParentsDetails.this,"Upload Fee Receipts ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
                            }
                        } else {

                            if (BankAccountNumberStatus != null) {
                                if (BankAccountNumberStatus.equals("Yes")) {

                                    if (!accountedittxt.getText().toString().isEmpty() && accountedittxt.getText().toString().length() >= 5 && !reaccountedittxt.getText().toString().isEmpty()
                                            && accountedittxt.getText().toString().trim().equals(reaccountedittxt.getText().toString().trim()) && !banknameedittxt.getText().toString().isEmpty()
                                            && !branchnameedittxt.getText().toString().isEmpty() && !ifscedittxt.getText().toString().isEmpty() && consentbitmap != null){
                                        saveData();
                                    }else if (accountedittxt.getText().toString().isEmpty()) {
                                        utility.showErrorAlert(StudentAndParentsDetails.this,"అకౌంట్  నెంబర్ ను నమోదు చేయండి");
                                    } else if (accountedittxt.getText().toString().length()<5) {
                                        utility.showErrorAlert(StudentAndParentsDetails.this,"అకౌంట్  నెంబర్ ను నమోదు చేయండి  9 అంకెలు ఉండాలి");
                                    } else if (reaccountedittxt.getText().toString().isEmpty()) {
                                        utility.showErrorAlert(StudentAndParentsDetails.this,"మరల  అకౌంట్  నెంబర్ ను నమోదు చేయండి ");
                                    } else if (!accountedittxt.getText().toString().trim().equals(reaccountedittxt.getText().toString().trim())) {
                                        utility.showErrorAlert(StudentAndParentsDetails.this,"అకౌంట్  నెంబర్ మరియు  మరల  అకౌంట్  నెంబర్ సమానం గా  ఉండాలి ");
                                    } else if (banknameedittxt.getText().toString().isEmpty()) {
                                        utility.showErrorAlert(StudentAndParentsDetails.this,"బ్యాంకు ను ఎంచుకోండి");
                                    }  else if (branchnameedittxt.getText().toString().isEmpty()) {
                                        utility.showErrorAlert(StudentAndParentsDetails.this,"బ్రాంచ్ ను ఎంచుకోండి");
                                    }  else if (ifscedittxt.getText().toString().isEmpty()) {
                                        utility.showErrorAlert(StudentAndParentsDetails.this,"IFSC కోడ్ ను  ఎంచుకోండి");
                                    } else if (consentbitmap == null) {
                                        utility.showErrorAlert(StudentAndParentsDetails.this,"Consent form ని అప్లోడ్ చేయండి");
                                    }
                                } else {
                                    if (!"State Bank Of India".equals(Bank_Name) && !"UNION Bank Of India".equals(Bank_Name)) {

                                        if (consentbitmap != null && documentbitmap != null) {
                                            saveData();
                                        } else if (consentbitmap == null) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this,"Consent form ని అప్లోడ్ చేయండి");
                                        } else if (documentbitmap == null) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this,"Bank Application Form ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
                                        }
                                    } else {
                                        if (consentbitmap != null) {
                                            saveData();
                                        } else if (consentbitmap == null) {
                                            utility.showErrorAlert(StudentAndParentsDetails.this,"Consent form ని అప్లోడ్ చేయండి");
                                        }
                                    }
                                }
                            } else {
                                utility.showErrorAlert(StudentAndParentsDetails.this,"Student యొక్క తల్లికి కాని  /తండ్రికి కాని UBI(Union Bank Of India )/SBI (State Bank of India) లో Account Number ఉందా స్టేటస్ ని ఎంచుకోండి ");
                            }
                        }
                    } else if (Feestatus == null) {
                        utility.showErrorAlert(StudentAndParentsDetails.this,"  చివరి రెండు Quaters కి సంబంధించిన Fees college కి pay చేసారా స్టేటస్ ని ఎంచుకోండి");
                    }
                }
            } else if (higherStudiesStatus == null) {
                // Shown when the date of birth is set but the higher-study question is unanswered.
                utility.showErrorAlert(StudentAndParentsDetails.this,"Higher studies  చేస్తున్నారా  స్టేటస్ ని ఎంచుకోండి?");
            }
        } else if (motherdobnametxt.getText().toString().isEmpty()) {
            utility.showErrorAlert(StudentAndParentsDetails.this,"Student యొక్క Mother Date of Birth ని ఎంచుకోండి");
        }
    }

    /**
     * Always returns to the student list through a new StudentListActivity with a slide animation
     * and finishes this screen, rather than relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StudentAndParentsDetails.this, StudentListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each image target asks Utility.checkPermission first and does nothing when it returns
        // false; the form flags are set before the picker opens so onActivityResult can route the
        // result.
        switch (view.getId()) {
            case R.id.banknameedittxt:
                showBankListPopupWindow(view,banknameedittxt);
                break;

            case R.id.ifscedittxt:
                showIfscListPopupWindow(view, ifscedittxt);
                break;

            // Submit only runs validations, which calls saveData when the form passes.
            case R.id.submitlayout: {
                validations();
                break;
            }

            case R.id.branchnameedittxt:
                showBranchListPopupWindow(view,branchnameedittxt);
                break;

            // The bank application slot goes straight to the camera; its photo comes back under
            // PERMISSION_REQUEST_CODE and passes through the crop screen before it is kept.
            case R.id.bankapplicationImage:
                boolean result5 = Utility.checkPermission(this);
                if (result5) {
                    BankApplicationform = true;
                    Consentform = false;
                    Documentform = false;
                    captureBankApplicationImage();
                }
                break;

            // The consent slot offers camera or gallery through selectImage.
            case R.id.consentImage:
                boolean result4 = Utility.checkPermission(this);
                if (result4) {
                    Consentform = true;
                    BankApplicationform = false;
                    Documentform = false;
                    selectImage(this);
                }
                break;

            case R.id.motherdobnametxt:
                setDate(motherdobnametxt);
                break;

            // The image and its surrounding layout open the same document picker, so a tap on
            // either adds one page to pdfModals.
            case R.id.loanstatementImage:
                boolean result = Utility.checkPermission(this);
                if (result) {
                    Documentform = true;
                    BankApplicationform = false;
                    Consentform = false;
                    selectDocumentImage(this);
                }
                break;
            case R.id.loanstatemanetimagelayout:
                boolean result3 = Utility.checkPermission(this);
                if (result3) {
                    Documentform = true;
                    BankApplicationform = false;
                    Consentform = false;
                    selectDocumentImage(this);
                }
                break;
        }
    }

    /**
     * The picker opens on today's date and setMaxDate forbids future dates. The chosen date is
     * written as dd/MM/yyyy, the format saveData parses back before posting.
     */
    private void setDate(final android.widget.EditText text) {
        final Calendar newCalendar = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");

                Date startDate = newDate.getTime();
                String fdate = sd.format(startDate);
                text.setText(fdate);

                SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                df1.format(startDate);

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Must be set before show() so the dialog opens with the limit already applied.
        mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePickerDialog.show();
    }

    /**
     * Builds the survey JSON, chooses one of two update URLs and posts it. Coordinates prefer the
     * fused-location strings and fall back to GPSTracker. The date of birth is reordered from
     * dd/MM/yyyy to MM/dd/yyyy, so 05/11 becomes 11/05 with the year unchanged. On a "true" reply
     * it starts the upload that matches the fee answer.
     */
    public void saveData() {
        utility.ShowProgressDialog(StudentAndParentsDetails.this);
        JSONObject jsonObject = new JSONObject();
        String url=null;
        try {
            // GPSTracker values are read first as a fallback; the strings from onLocationChanged
            // replace them whenever they have been set.
            String latitudeNew = String.valueOf(gps.getLatitude());
            String longitudeNew = String.valueOf(gps.getLongitude());

            if (latitude != null) {
                latitudeNew = latitude;
            }
            if (longitude != null) {
                longitudeNew = longitude;
            }

            // The address cached by onLocationChanged is used when present; otherwise it is looked
            // up from the chosen coordinates.
            String address = getAddress;
            if (getAddress == null) {
                address = gps.getAddress(Double.valueOf(latitudeNew), Double.valueOf(longitudeNew));
            }

            // The user id from preferences is encrypted once and sent twice, as Wea_uida and as
            // Surveyed_user.
            String Entry_By = encrypt(EntryUser, ConfigUrl.DEFALUT_KEY1);

            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy");
            // parse throws on text not in dd/MM/yyyy, which the catch below logs; validations only
            // checks that the field is non-empty.
            Date date = format1.parse(motherdobnametxt.getText().toString());
            String DOB = format2.format(date).toString();

            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("Student_id", Student_ID);
            jsonObject.put("wea_secid", sec_code);
            jsonObject.put("Is_Doing_HS", higherStudiesStatus);

            // The job answer is sent only when the student is not doing higher studies; otherwise
            // "-" is sent.
            if (higherStudiesStatus.equals("No")) {
                jsonObject.put("Is_Doing_JOB", JobStatus);
            }else {
                jsonObject.put("Is_Doing_JOB", "-");
            }
            jsonObject.put("Qtr_Fee_Paid", Feestatus);
            jsonObject.put("Mother_DOB", DOB);
            jsonObject.put("Student_Ekyc", "-");
            jsonObject.put("Wea_Ekyc", "-");
            jsonObject.put("Wea_uida", Entry_By);
            jsonObject.put("Is_Wea_Incharge", WEAIncharge_Status);
            jsonObject.put("MapAddress", address);
            jsonObject.put("Longitude", longitudeNew);
            jsonObject.put("Latitude", latitudeNew);
            jsonObject.put("Surveyed_user", Entry_By);
            jsonObject.put("Consent_Upload", Consentformstatus);
            jsonObject.put("Appform_Upload", applicationformstatus);

            // Fee "Yes" and bank "No" both use Update_Vidydeevena_Student_Survey with "-" in every
            // bank field. Only bank "Yes" sends the typed account, bank, branch and IFSC, with the
            // ids picked in the popups, to UpdateVDSurvey_ExistingBankDetails. Having_UBIN_Bank is
            // only put when fees were not paid.
            if (Feestatus.equals("Yes")) {

                jsonObject.put("Accno", "-");
                jsonObject.put("Bank_Name_new", "-");
                jsonObject.put("Bank_code_new", "-");
                jsonObject.put("Branch_Name_new", "-");
                jsonObject.put("Branch_code_new", "-");
                jsonObject.put("Ifsc_New", "-");
                url = ConfigUrl.Update_Vidydeevena_Student_Survey;
            }else {

                if (BankAccountNumberStatus.equals("Yes")) {

                    jsonObject.put("Accno", accountedittxt.getText().toString().trim());
                    jsonObject.put("Bank_Name_new", banknameedittxt.getText().toString().trim());
                    // bankId and branchId are the ids matched in the popups; they are null if no
                    // popup item was ever picked.
                    jsonObject.put("Bank_code_new", bankId);
                    jsonObject.put("Branch_Name_new", branchnameedittxt.getText().toString().trim());
                    jsonObject.put("Branch_code_new", branchId);
                    jsonObject.put("Ifsc_New", ifscedittxt.getText().toString().trim());
                    jsonObject.put("Having_UBIN_Bank", BankAccountNumberStatus);
                    url = ConfigUrl.UpdateVDSurvey_ExistingBankDetails;
                } else {
                    jsonObject.put("Accno", "-");
                    jsonObject.put("Bank_Name_new", "-");
                    jsonObject.put("Bank_code_new", "-");
                    jsonObject.put("Branch_Name_new", "-");
                    jsonObject.put("Branch_code_new", "-");
                    jsonObject.put("Ifsc_New", "-");
                    jsonObject.put("Having_UBIN_Bank", "-");
                    url = ConfigUrl.Update_Vidydeevena_Student_Survey;
                }
            }

        } catch (Exception e) {
            Log.e("Exception", "Exception-->" + e.toString());
            e.printStackTrace();
        }
        Log.e("url", "url-->" + url);

        if (Utility.isInternetConnection(StudentAndParentsDetails.this)) {
            // The upload chosen here follows the same fee answer as the URL: fee "Yes" writes the
            // receipt PDF and then uploads it, fee "No" starts the consent upload task. count is
            // reset to 1 before the two-pass case so its first pass sends the consent image.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                    jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("response", "response===> " + response);
                            try {
                                utility.HideProgressDialog();

                                JSONObject obj = new JSONObject(response.toString());
                                String aa = obj.getString("status");
                                if (aa.equalsIgnoreCase("true")) {
                                    Log.e("aa", "aa--> " + aa);
                                    // Kept in the field because the upload task started below
                                    // shows it only after the upload finishes.
                                    Msg = obj.getString("Msg");
                                    Log.e("Msg","Msg--> "+Msg);
                                    if (Feestatus.equals("Yes")) {
                                        createPdf();
                                        new UploadFileToServer().execute();
                                    }else {
                                        if(consentform_bankimageupload) {
                                            count = 1;
                                            new UploadFileToFessNoServer().execute();
                                        }else {
                                            new UploadFileToFessNoServer().execute();
                                        }
                                    }

                                }else {
                                    String Msg = obj.getString("Msg");
                                    utility.showErrorAlert(StudentAndParentsDetails.this,Msg);
                                    utility.HideProgressDialog();
                                    Log.e("progelse", "progelse===> " +"prog");
                                }
                            }
                            catch (JSONException e) {
                                utility.HideProgressDialog();
                                Log.e("progcatch", "progcatch===> " +"prog");
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utility.HideProgressDialog();

                    // Only an error whose text is exactly ServerError, ignoring case, gets the
                    // generic retry message; timeouts show their raw text here, unlike
                    // getStudentData.
                    if (!error.toString().equalsIgnoreCase("com.android.volley.ServerError")) {
                        utility.showErrorAlert(StudentAndParentsDetails.this,error.toString());
                    } else {
                        utility.showErrorAlert(StudentAndParentsDetails.this,"Server Error .. Please try again after some time");
                    }
                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(StudentAndParentsDetails.this);
            // Same 30-minute per-attempt timeout as getStudentData.
            int socketTimeout = 1800000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);

            requestQueue.add(jsonObjectRequest);
            Log.e("requestQueue", "requestQueue--> " + requestQueue.toString());

        } else {

            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }

    /**
     * On API 23 and above, a missing CAMERA permission only triggers the request, and the user
     * must tap again after granting. Otherwise it creates the page file and, when bankFormImage is
     * 0, a bank application file as well. The photo returns under PERMISSION_REQUEST_CODE and is
     * cropped before it is kept. Below API 23 it does nothing.
     */
    private void captureProofsImage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    documentPhotofile = null;
                    try {
                        documentPhotofile = createLoanImageFile();
                        if (bankFormImage == 0) {
                            bankapplicationPhotofile = createbankapplicationImageFile();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (documentPhotofile != null) {

                        // This FileProvider authority string must match the provider declared for
                        // the app, or getUriForFile throws.
                        mCropImageUri = FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", documentPhotofile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);

                        // The second EXTRA_OUTPUT replaces the first, so when bankFormImage is 0
                        // the camera writes into the bank application file and the counter moves
                        // to 1.
                        if (bankFormImage == 0) {
                            mCropImageUri = FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", bankapplicationPhotofile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
                            bankFormImage++;
                        }
                        startActivityForResult(takePictureIntent, PERMISSION_REQUEST_CODE);
                    }
                }
            }
        }
    }

    /**
     * Creates a unique empty file named LoanbookImage_<timestamp>_<random>.jpg in the public
     * Downloads folder. It records its location as a content URI string on API 24 and above, or a
     * file URI string below.
     */
    private File createLoanImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
        String imageFileName = "LoanbookImage_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            documentCurrentPhotoPath = String.valueOf(FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", image));
        } else {
            documentCurrentPhotoPath = String.valueOf(Uri.fromFile(image));
        }
        Log.e("Getpath", "Cool" + documentCurrentPhotoPath);
        return image;
    }

    /**
     * The suffix is a bare ".", so the file name ends in a dot. createPdf appends "pdf" to the
     * absolute path, so LoanStatement_<timestamp>_<n>. becomes LoanStatement_<timestamp>_<n>.pdf,
     * a separate file from the one created here.
     */
    private File createPdfImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
        String imageFileName = "LoanStatement_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File image = File.createTempFile(imageFileName, ".", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        Log.e("Getpath", "Cool" + mCurrentPhotoPath);
        return image;
    }

    /**
     * Opens the crop screen with guidelines and multi-touch; its result returns under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Builds a new three-column layout manager and adapter over pdfModals on each call, so the
     * grid always mirrors the list. With no pages the grid is hidden instead.
     */
    public void loadImages() {
        if (pdfModals.size() > 0) {
            document_recycle.setVisibility(View.VISIBLE);
            document_recycle.setLayoutManager(new GridLayoutManager(this, 3));
            documentsAdapter = new DocumentsAdapter(pdfModals);
            document_recycle.setAdapter(documentsAdapter);
        } else {
            document_recycle.setVisibility(View.GONE);
        }
    }


    /**
     * Shows each captured page as a thumbnail with a remove button; it works directly on the list
     * it is given, which is pdfModals.
     */
    public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {
        private ArrayList<PdfModal> listdata;

        public DocumentsAdapter(ArrayList<PdfModal> listdata) {
            this.listdata = listdata;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        /**
         * The position is captured when the row is bound; this is sound here because each removal
         * calls loadImages, which attaches a fresh adapter and rebinds every row.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final PdfModal myListData = listdata.get(position);
            holder.imageView.setImageBitmap(myListData.getBitmap());
            holder.removeimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing from listdata removes from pdfModals as well, since both names
                    // point at the same list; when the last page goes, loadImages hides the grid.
                    listdata.remove(position);
                    documentsAdapter.notifyDataSetChanged();
                    loadImages();

                }
            });
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ImageView imageView, removeimage;

            public ViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.image);
                this.removeimage = (ImageView) itemView.findViewById(R.id.removeimage);
            }
        }
    }

    /**
     * Makes one page per entry in pdfModals, numbered from 1 in list order. Each bitmap is
     * stretched to exactly 1240 by 1754 pixels without keeping its aspect ratio. With 3 pages the
     * document holds pages 1, 2 and 3, and documentbitmap ends as the scaled third page.
     */
    public void createPdf() {
        PdfDocument document = new PdfDocument();
        for (int i = 0; i < pdfModals.size(); i++) {

            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(1240, 1754, i + 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
            // documentbitmap is overwritten on every pass, so after the loop it holds the last
            // scaled page.
            documentbitmap = Bitmap.createScaledBitmap(pdfModals.get(i).getBitmap(), 1240, 1754, false);
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(documentbitmap, 0, 0, null);
            document.finishPage(page);
        }
        File file = null;

        try {
            file = createPdfImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        // PdfFile is the path UploadFileToServer sends; it is set even when the write below fails.
        directory_path = mCurrentPhotoPath;
        targetPdf = directory_path + "pdf";
        PdfFile = new File(targetPdf);


        try {
            // An IOException shows a "Pdf Not Created" toast, but the caller still starts the
            // upload afterwards.
            FileOutputStream outputStream = new FileOutputStream(PdfFile);
            document.writeTo(outputStream);
            outputStream.close();
            Toast.makeText(this, "Pdf Created", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("main", "error " + e.toString());
            Toast.makeText(this, "Pdf Not Created", Toast.LENGTH_LONG).show();
        }
        // close the document
        document.close();
    }

    /**
     * Labels are matched by text, so renaming a menu entry means changing the matching string
     * below. Camera goes to consentcameraIntent and gallery to galleryIntent, each behind a new
     * permission check.
     */
    private void selectImage(Context context) {
        final CharSequence[] optionsMenu = {"Take Photo", "Choose from Gallery", "Exit"}; // create a menuOption Array
        // create a dialog for showing the optionsMenu
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // set the items in builder
        builder.setItems(optionsMenu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (optionsMenu[i].equals("Take Photo")) {
                    // Open the camera and get the photo
                    boolean result4 = Utility.checkPermission(StudentAndParentsDetails.this);
                    if (result4) {
                        consentcameraIntent();
                    }

                } else if (optionsMenu[i].equals("Choose from Gallery")) {
                    // choose from  external storage
                    boolean result4 = Utility.checkPermission(StudentAndParentsDetails.this);
                    if (result4) {
                        galleryIntent();
                    }

                } else if (optionsMenu[i].equals("Exit")) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Same menu as selectImage, but both choices add a page to the document grid through the
     * document camera and gallery handlers.
     */
    private void selectDocumentImage(Context context) {
        final CharSequence[] optionsMenu = {"Take Photo", "Choose from Gallery", "Exit"}; // create a menuOption Array
        // create a dialog for showing the optionsMenu
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // set the items in builder
        builder.setItems(optionsMenu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (optionsMenu[i].equals("Take Photo")) {
                    // Open the camera and get the photo
                    boolean result4 = Utility.checkPermission(StudentAndParentsDetails.this);
                    if (result4) {
                        documentcameraIntent();
                    }

                } else if (optionsMenu[i].equals("Choose from Gallery")) {
                    // choose from  external storage
                    boolean result4 = Utility.checkPermission(StudentAndParentsDetails.this);
                    if (result4) {
                        documentgalleryIntent();
                    }

                } else if (optionsMenu[i].equals("Exit")) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The picked image comes back under SELECT_FILE, and onActivityResult reads its URI from the
     * result intent. Document and consent picks share that code and are told apart only by
     * Documentform.
     */
    private void documentgalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Identical to documentgalleryIntent; the consent or document choice is made later from the
     * flags.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);


    }

    /**
     * The camera writes into a fresh consent file through its FileProvider URI. The result returns
     * under CAMERA_PIC_REQUEST1 and goes to onCaptureImageResult without cropping. Without the
     * camera permission it only asks for it.
     */
    private void consentcameraIntent() {
        if (checkCameraPermission()) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                consentPhotofile = createconsentImageFile();
                mCropImageUri = Uri.fromFile(consentPhotofile);
            } catch (IOException e) {
                // Error occurred while creating the File
                e.printStackTrace();
            }

            // The file URI set just above is replaced, because the camera app is handed a content
            // URI it can write through.
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", consentPhotofile);
            mCropImageUri = photoURI;
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST1);
        } else {
            requestCameraPermission();
        }

    }

    /**
     * A fresh page file is created for each photo; when bankFormImage is 0 a bank application file
     * is created too and the camera writes there instead. The photo returns under
     * CAMERA_PIC_REQUEST1 to onDocumentCaptureImageResult, which reads it back through
     * mCropImageUri; no crop step runs on this path.
     */
    private void documentcameraIntent() {
        if (checkCameraPermission()) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Create the File where the photo should go
            documentPhotofile = null;
            try {
                documentPhotofile = createLoanImageFile();
                if (bankFormImage == 0) {
                    bankapplicationPhotofile = createbankapplicationImageFile();
                }
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (documentPhotofile != null) {
                mCropImageUri = FileProvider.getUriForFile(getApplicationContext(),
                        "com.cyrira.jaganannavidyadeevena.provider", documentPhotofile);
                // When both files exist the output URI points at the bank application file, so the
                // page image lands there.
                if (bankFormImage == 0) {
                    mCropImageUri = FileProvider.getUriForFile(getApplicationContext(),
                            "com.cyrira.jaganannavidyadeevena.provider", bankapplicationPhotofile);
                }
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
            startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST1);
        } else {
            requestCameraPermission();
        }

    }

    /**
     * Always returns false: the grant arrives later in onRequestPermissionsResult, which only
     * shows a toast, so the action must be retried by the user.
     */
    public boolean requestCameraPermission() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PIC_REQUEST1);

        return false;
    }

    /**
     * Uses ContextCompat so the check works on every API level, unlike the capture methods that
     * call checkSelfPermission behind an API 23 guard.
     */
    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }


    /** Returns the "_data" column for the given URI, or null if the query fails. */
    public String getPath(Uri uri)
    {
        // Only the DATA column is projected; the first row's value is read and the cursor is
        // closed before returning.
        String [] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }


    /**
     * Same flow as captureBankApplicationImage but writes a consent file; the photo returns under
     * PERMISSION_REQUEST_CODE and is cropped before the Consentform branch keeps it.
     */
    private void captureConsentImage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    consentPhotofile = null;
                    try {
                        consentPhotofile = createconsentImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (consentPhotofile != null) {

                        mCropImageUri = FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", consentPhotofile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
                        startActivityForResult(takePictureIntent, PERMISSION_REQUEST_CODE);
                    }
                }
            }
        }
    }

    /**
     * Creates ConsentImage_<timestamp>_<random>.jpg in public Downloads and records a content URI
     * string on API 24 and above or a file URI string below.
     */
    private File createconsentImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
        String imageFileName = "ConsentImage_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            consentCurrentphotopath = String.valueOf(FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", image));
        } else {
            consentCurrentphotopath = String.valueOf(Uri.fromFile(image));
        }
        Log.e("Getpath", "Cool" + consentCurrentphotopath);
        return image;
    }

    /**
     * Same ConsentImage_ prefix as the image file but with the bare "." suffix; the recorded
     * nCurrentphotopath is the URI string that createConsentPdf turns into its target name.
     */
    private File createconsentPdfImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
        String imageFileName = "ConsentImage_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File image = File.createTempFile(imageFileName, ".", storageDir);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nCurrentphotopath = String.valueOf(FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", image));
        } else {
            nCurrentphotopath = String.valueOf(Uri.fromFile(image));
        }
        Log.e("Getpath", "Cool" + nCurrentphotopath);
        return image;
    }

    /**
     * Same crop options as startCropImageActivity.
     */
    private void startCropConsentImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Writes a single 1240 by 1754 page from consentbitmap and replaces consentbitmap with that
     * stretched copy. The target name is nCurrentphotopath with "pdf" appended, and pdfCreated
     * becomes true only after a successful write.
     */
    public void createConsentPdf() {
        PdfDocument document = new PdfDocument();

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(1240, 1754, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        consentbitmap = Bitmap.createScaledBitmap(consentbitmap, 1240, 1754, false);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(consentbitmap, 0, 0, null);
        document.finishPage(page);
        File consentfile = null;
        try {
            consentfile = createconsentPdfImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!consentfile.exists()) {
            consentfile.mkdirs();
        }
        consent_path = nCurrentphotopath;
        targetconsentPdf = consent_path + "pdf";
        consentPdfFile = new File(targetconsentPdf);
        try {
            document.writeTo(new FileOutputStream(consentPdfFile));
            pdfCreated = true;
            Toast.makeText(this, "Pdf Created", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("main", "error " + e.toString());
            Toast.makeText(this, "Pdf Not Created", Toast.LENGTH_LONG).show();
        }
        // close the document
        document.close();
    }

    /**
     * Camera-only capture for the bank application slot. The photo returns under
     * PERMISSION_REQUEST_CODE, is cropped, and is then saved and shown by the BankApplicationform
     * branch of onActivityResult.
     */
    private void captureBankApplicationImage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    bankapplicationPhotofile = null;
                    try {
                        bankapplicationPhotofile = createbankapplicationImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (bankapplicationPhotofile != null) {

                        mCropImageUri = FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", bankapplicationPhotofile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
                        startActivityForResult(takePictureIntent, PERMISSION_REQUEST_CODE);
                    }
                }
            }
        }
    }


    /**
     * Creates BankapplicationImage_<timestamp>_<random>.jpg in public Downloads and records its
     * URI string the same way as the other image files.
     */
    private File createbankapplicationImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
        String imageFileName = "BankapplicationImage_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bankapplicationCurrentphotopath = String.valueOf(FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", image));
        } else {
            bankapplicationCurrentphotopath = String.valueOf(Uri.fromFile(image));
        }
        Log.e("Getpath", "Cool" + bankapplicationCurrentphotopath);
        return image;
    }

    /**
     * Unlike the consent variant this records an absolute file path, so appending "pdf" in
     * createBankApplicationPdf yields a plain .pdf file path.
     */
    private File createbankapplicationPdfImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
        String imageFileName = "BankapplicationImage_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File image = File.createTempFile(imageFileName, ".", storageDir);

        pCurrentphotopath = image.getAbsolutePath();
        Log.e("Getpath", "Cool" + pCurrentphotopath);
        return image;
    }

    /**
     * Same single-page layout as createConsentPdf, drawn from bankapplicationbitmap, which is
     * replaced with its 1240 by 1754 stretched copy.
     */
    public void createBankApplicationPdf() {
        PdfDocument document = new PdfDocument();

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(1240, 1754, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        bankapplicationbitmap = Bitmap.createScaledBitmap(bankapplicationbitmap, 1240, 1754, false);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bankapplicationbitmap, 0, 0, null);
        document.finishPage(page);
        File bankfile = null;

        try {
            bankfile = createbankapplicationPdfImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!bankfile.exists()) {
            bankfile.mkdirs();
        }
        bankapplication_path = pCurrentphotopath;
        targetbankapplicationPdf = bankapplication_path + "pdf";
        bankPdfFile = new File(targetbankapplicationPdf);

        try {
            document.writeTo(new FileOutputStream(bankPdfFile));
            pdfCreated = true;
            Toast.makeText(this, "Pdf Created", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("main", "error " + e.toString());
            Toast.makeText(this, "Pdf Not Created", Toast.LENGTH_LONG).show();
        }
        // close the document
        document.close();
    }

    /**
     * Handles every result on this screen in a fixed order: the storage-manager check, then
     * gallery and plain-camera results, then photos bound for cropping, then crop results. The
     * checks are independent ifs, but each request code matches only one of them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On API 30 and above this only warns when all-files access is still missing; nothing is
        // retried.
        if (requestCode == Utility.STORAGE_MANAGER_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();

                }
            }
        }
        if (resultCode == RESULT_OK) {
            // A gallery pick becomes a document page when Documentform is set, otherwise it is
            // treated as consent; the bank application slot never offers the gallery.
            if (requestCode == SELECT_FILE) {

                if (Documentform) {
                    onDocumentSelectFromGalleryResult(data);
                } else {
                    onSelectFromGalleryResult(data);
                }
            }
            else if (requestCode == CAMERA_PIC_REQUEST1) {
                // The plain camera path: document pages are read back without cropping, and
                // anything else is treated as the consent photo.
                if (Documentform) {
                    onDocumentCaptureImageResult(data);
                } else {
                    onCaptureImageResult(data);
                }
            }
        }

        // Photos taken for cropping go to the crop screen, unless the crop library reports that it
        // needs READ_EXTERNAL_STORAGE. In that case only the permission is requested, and cropping
        // does not restart after it is granted.
        if (requestCode == PERMISSION_REQUEST_CODE && resultCode == RESULT_OK) {
            if (CropImage.isReadExternalStoragePermissionsRequired(this, mCropImageUri)) {

                // request permissions and handle the result in onRequestPermissionsResult()
                Log.e("data11", "data11--->");
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, can start crop image activity
                Log.e("startCropImage", "startCropImage--->");
                startCropImageActivity(mCropImageUri);

            }
        }


        // Crop results go to whichever slot the flags name: Documentform adds a page, Consentform
        // sets the consent image, BankApplicationform sets the bank application image.
        if (Documentform) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Log.e("Cropp", "Cropp--->");
                    try {
                        //getting bitmap object from uri
                        documentbitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // saveConsentBitmapToFile rewrites the page file at 600 by 800 pixels, and as
                    // a side effect also replaces consentbitmap with that page image.
                    documentPhotofile = saveConsentBitmapToFile(documentPhotofile);
                    // While bankFormImage is 0, the cropped page file doubles as the bank
                    // application image; this path does not increment the counter.
                    if (bankFormImage == 0) {
                        bankapplicationPhotofile = documentPhotofile;
                    }

                    // The full-resolution cropped bitmap goes into the grid and later into the
                    // PDF; only the file on disk is downscaled.
                    PdfModal ss = new PdfModal();
                    ss.setBitmap(documentbitmap);
                    pdfModals.add(ss);
                    loadImages();

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
            }

        } else if (Consentform) {


            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // mCropImageUri now points at the cropped output, which is what gets decoded
                // below.
                mCropImageUri = result.getUri();
                if (resultCode == RESULT_OK) {
                    Log.e("Cropp", "Cropp--->");
                    try {
                        //getting bitmap object from uri
                        consentbitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mCropImageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The consent file is rewritten in place at 600 by 800 pixels, and
                    // consentbitmap ends as that downscaled image.
                    consentPhotofile = saveConsentBitmapToFile(consentPhotofile);


                    //Setting the bitmap to imageview

                    consentImage.setImageBitmap(consentbitmap);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
            }

        } else if (BankApplicationform) {

            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Log.e("Cropp", "Cropp--->");
                    try {
                        //getting bitmap object from uri
                        bankapplicationbitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Rewritten at 700 by 850 pixels; bankapplicationbitmap becomes the downscaled
                    // image shown in the slot.
                    bankapplicationPhotofile = saveBankapplicationBitmapToFile(bankapplicationPhotofile);
                    //Setting the bitmap to imageview
                    bankapplicationImage.setImageBitmap(bankapplicationbitmap);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shared by every permission request on this screen; it only reports the first result with a
     * toast and resumes no pending action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Granted", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null intent, from a cancelled pick, changes nothing. Otherwise the picked image is decoded
     * at full size and added as a page. When bankFormImage is 0 it is also copied to a file
     * through FileUtil.from, kept as both the page and the bank application file, and the counter
     * moves to 1.
     */
    private void onDocumentSelectFromGalleryResult(Intent data) {

        if (data != null) {

            mCropImageUri = data.getData();
            documentbitmap = null;

            try {
                documentbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mCropImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bankFormImage == 0) {

                try {
                    //Getting the real path from uri
                    documentPhotofile = FileUtil.from(this, mCropImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                bankapplicationPhotofile = documentPhotofile;
                bankFormImage++;
            }


            PdfModal ss = new PdfModal();
            ss.setBitmap(documentbitmap);
            pdfModals.add(ss);
            loadImages();
            Log.e("gallery", "gallery--->" + consentPhotofile);
        }
    }

    /**
     * Decodes the picked image into consentbitmap, shows it in the slot and copies it to
     * consentPhotofile through FileUtil.from; a failed decode leaves consentbitmap null, so
     * validations still asks for consent.
     */
    private void onSelectFromGalleryResult(Intent data) {

        if (data != null) {
            try {
                mCropImageUri = data.getData();
                consentbitmap = null;
                //getting bitmap object from uri
                consentbitmap = MediaStore.Images.Media.getBitmap(this.getApplicationContext().getContentResolver(), data.getData());
                //displaying selected image to imageview
                consentImage.setImageURI(mCropImageUri);
                try {
                    //Getting the real path from uri
                    consentPhotofile = FileUtil.from(this, mCropImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("gallery", "gallery--->" + consentPhotofile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The camera wrote the photo to mCropImageUri; the slot shows it from there, and the file is
     * downscaled in place, which also sets consentbitmap for validations.
     */
    private void onCaptureImageResult(Intent data) {
        consentImage.setImageURI(mCropImageUri);
        consentPhotofile = saveConsentBitmapToFile(consentPhotofile);
    }

    /**
     * The page file is downscaled first, then the page is read back through mCropImageUri, which
     * points at the bank application file when bankFormImage was 0 at capture time. In that case
     * the image is copied to a new file through FileUtil.from, kept as both files, and the counter
     * moves to 1.
     */
    private void onDocumentCaptureImageResult(Intent data) {
        documentPhotofile = saveLoanBitmapToFile(documentPhotofile);
        try {
            documentbitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mCropImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bankFormImage == 0) {

            try {
                //Getting the real path from uri
                documentPhotofile = FileUtil.from(this, mCropImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            bankapplicationPhotofile = documentPhotofile;
            bankFormImage++;

        }
        PdfModal ss = new PdfModal();
        ss.setBitmap(documentbitmap);
        pdfModals.add(ss);
        loadImages();
    }

    /**
     * Compresses the bitmap as JPEG at quality 60 into a new consent image file, which also
     * updates consentCurrentphotopath.
     */
    public File savebitmap(Bitmap bmp) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
        File f = createconsentImageFile();
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();
        return f;
    }

    /**
     * Two-pass decode: first only the image bounds are read, then the sampled image is decoded.
     * Example: bounds of 1200 by 1600 give scale 2, 4, 8, then 16 (1200/8/2 = 75 still passes,
     * 1200/16/2 = 37 stops). The sampled image is stretched to 600 by 800, kept in documentbitmap,
     * and written back over the same file as JPEG at quality 100.
     */
    public File saveLoanBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubling stops as soon as either halved side would drop below 75 pixels, so the
            // decoded image keeps both sides at 75 or more when the source allows it.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            documentbitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            // The final size is fixed at 600 by 800 whatever the source's shape, so the aspect
            // ratio is not kept.
            documentbitmap = Bitmap.createScaledBitmap(documentbitmap, 600, 800, false);
            inputStream.close();

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            documentbitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            return file;
        } catch (Exception e) {
            // Any failure, including a null or unreadable file, returns null, and callers store
            // that null back into their file field.
            return null;
        }
    }

    /**
     * Same two-pass downscale to 600 by 800 as saveLoanBitmapToFile, but the result lands in
     * consentbitmap. Every caller, including the document crop path and both upload passes,
     * therefore overwrites consentbitmap with the image of the file it passes in.
     */
    public File saveConsentBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            consentbitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            consentbitmap = Bitmap.createScaledBitmap(consentbitmap, 600, 800, false);
            inputStream.close();

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            consentbitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same two-pass downscale, but stretched to 700 by 850 and kept in bankapplicationbitmap.
     */
    public File saveBankapplicationBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            bankapplicationbitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            bankapplicationbitmap = Bitmap.createScaledBitmap(bankapplicationbitmap, 700, 850, false);
            inputStream.close();

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            bankapplicationbitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each new connection runs the permission check, which starts location updates once fine
     * location is granted.
     */
    @Override
    public void onConnected(Bundle bundle) {
        checkPermissions();
    }

    /**
     * Reconnects the same client right away; onConnected then runs the permission and location
     * chain again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        googleApiClient.connect();
    }

    /**
     * A failed connection is only logged, so latitude and longitude stay unset and saveData falls
     * back to GPSTracker.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e("Connection failed", "Connection failed ---> " + result.getErrorCode());
    }

    /**
     * Stores each fix as strings and refreshes the cached address, so saveData posts the latest
     * fix rather than a value read at submit time.
     */
    @Override
    public void onLocationChanged(Location location) {
        mylocation = location;
        if (mylocation != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(mylocation.getLongitude());

            if(latitude !=null && longitude !=null){
                getAddress = gps.getAddress(Double.valueOf(latitude),Double.valueOf(longitude));

            }
        }
    }

    /**
     * When fine location is missing it only requests it; the result handler just shows a toast, so
     * updates start on the next connection, after the following onResume.
     */
    private void checkPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } else {
            getMyLocation();
        }

    }

    /**
     * Needs a connected client and granted permission; otherwise it returns silently. It asks for
     * high-accuracy updates every 3000 ms and checks the device settings. RESOLUTION_REQUIRED
     * shows the system dialog under REQUEST_CHECK_SETTINGS_GPS, while SETTINGS_CHANGE_UNAVAILABLE
     * is left alone.
     */
    private void getMyLocation() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                int permissionLocation = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    mylocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setInterval(3000);
                    locationRequest.setFastestInterval(3000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest);
                    // setAlwaysShow makes the settings check offer its resolution dialog even when
                    // location was switched off earlier.
                    builder.setAlwaysShow(true);
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                    PendingResult<LocationSettingsResult> result =
                            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    // All location settings are satisfied.
                                    int permissionLocation = ContextCompat
                                            .checkSelfPermission(StudentAndParentsDetails.this,
                                                    Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi
                                                .getLastLocation(googleApiClient);
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // Location settings are not satisfied.
                                    // But could be fixed by showing the user
                                    // a dialog.
                                    try {
                                        // Ask to turn on GPS automatically
                                        status.startResolutionForResult(StudentAndParentsDetails.this,
                                                REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                        // Ignore the error.
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    // Location settings are not satisfied.
                                    // However, we have no way to fix the settings
                                    // so we won't show the dialog.
                                    break;
                            }
                        }
                    });

                }

            }

        }
    }


    /**
     * Converts the text to bytes in ConfigUrl.characterEncoding, derives a 16-byte key from the
     * key text, and uses that same array as both key and IV. Base64.DEFAULT wraps long output and
     * ends it with a line break, so the value posted by saveData carries a trailing newline.
     */
    public String encrypt(String plainText, String key)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        byte[] plainTextbytes = plainText.getBytes(ConfigUrl.characterEncoding);
        byte[] keyBytes = getKeyBytes(key);
        byte[] encryptedTextBytes = encrypt(plainTextbytes, keyBytes, keyBytes);
        return Base64.encodeToString(encryptedTextBytes, Base64.DEFAULT);
    }

    /**
     * The transformation and algorithm names come from ConfigUrl; the key and IV byte arrays must
     * match the lengths that transformation expects, which getKeyBytes fixes at 16.
     */
    public byte[] encrypt(byte[] plainTextbytes, byte[] key, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(ConfigUrl.cipherTransformation);
        SecretKeySpec keySpec = new SecretKeySpec(key, ConfigUrl.aesEncryptionAlgorithm);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            plainTextbytes = cipher.doFinal(plainTextbytes);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return plainTextbytes;
    }

    /**
     * Copies at most the first 16 bytes of the key text and leaves the rest as zero. A 10-byte key
     * gives bytes 0 to 9 from the text and 10 to 15 zero; a 20-byte key loses its last 4 bytes.
     */
    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes(ConfigUrl.characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,
                Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }

    /**
     * Not cancelable, so the only way out is its button, which opens StudentListActivity with a
     * slide animation and finishes this screen.
     */
    private void sucessAlert(String msg) {
        View dialogView = LayoutInflater.from(StudentAndParentsDetails.this).inflate(R.layout.sucess_dialog, null);
        final AlertDialog builder = new AlertDialog.Builder(StudentAndParentsDetails.this, R.style.MyAlertDialogStyle).create();
        builder.setView(dialogView);
        TextView text_dialog = (TextView) dialogView.findViewById(R.id.text_dialog);
        TextView btn_dialog = (TextView) dialogView.findViewById(R.id.btn_dialog);

        text_dialog.setText(msg);
        builder.setCancelable(false);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Intent intent = new Intent(StudentAndParentsDetails.this, StudentListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
        builder.show();

    }

    /* for bank list popup */
    private void showBankListPopupWindow(View view, android.widget.EditText editText) {
        // Picking a bank clears the branch and IFSC text, looks up bankId by exact name, and
        // reloads branches. If two banks share a name the later id wins; if none matches, bankId
        // keeps its previous value.
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);

        ListPopupWindowAdapter listPopupWindowAdapter = new ListPopupWindowAdapter(
                this,
                banklist,
                new ListPopupWindowAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {
                        Log.e("meas", "meas--->" + item);
                        editText.setText(item);
                        branchnameedittxt.setText("");
                        ifscedittxt.setText("");

                        for(int i=0;i<bankmodal.size();i++){
                            if(editText.getText().toString().equals(bankmodal.get(i).getBankname())){
                                Log.e("bankId","bankId--->"+bankmodal.get(i).getId());
                                bankId = bankmodal.get(i).getId();

                            }

                        }
                        getBranchdata();

                        if (listPopupWindow != null)
                            listPopupWindow.dismiss();
                    }
                }
        );
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(view);  // anchor the ListPopupWindow to the clicked view
        listPopupWindow.setAdapter(listPopupWindowAdapter);
        listPopupWindow.show();

    }

    private void showBranchListPopupWindow(View view, android.widget.EditText editText) {
        // Picking a branch clears the IFSC text, looks up branchId by exact name with the same
        // last-match rule, and reloads the IFSC list for the chosen bank and branch.
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);

        ListPopupWindowAdapter listPopupWindowAdapter = new ListPopupWindowAdapter(
                this,
                branchlist,
                new ListPopupWindowAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {
                        Log.e("meas", "meas--->" + item);
                        editText.setText(item);
                        ifscedittxt.setText("");

                        for(int i=0;i<branchmodal.size();i++){
                            if(editText.getText().toString().equals(branchmodal.get(i).getBranchname())){
                                Log.e("branchId","branchId--->"+branchmodal.get(i).getId());
                                branchId = branchmodal.get(i).getId();

                            }

                        }
                        getIfscata();

                        if (listPopupWindow != null)
                            listPopupWindow.dismiss();
                    }
                }
        );
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(view);  // anchor the ListPopupWindow to the clicked view
        listPopupWindow.setAdapter(listPopupWindowAdapter);
        listPopupWindow.show();

    }

    private void showIfscListPopupWindow(View view, android.widget.EditText editText) {
        // Only copies the picked code into the field; saveData sends the field text as Ifsc_New.
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);

        ListPopupWindowAdapter listPopupWindowAdapter = new ListPopupWindowAdapter(
                this,
                ifsclist,
                new ListPopupWindowAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {
                        Log.e("meas", "meas--->" + item);
                        editText.setText(item);

                        if (listPopupWindow != null)
                            listPopupWindow.dismiss();
                    }
                }
        );
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(view);  // anchor the ListPopupWindow to the clicked view
        listPopupWindow.setAdapter(listPopupWindowAdapter);
        listPopupWindow.show();

    }

    /**
     * Posts Key and District to GetBanks and, on status "true", rebuilds bankmodal and banklist in
     * server order from bankcode and bank_name. A failure status clears the bank and branch names
     * and shows Msg. Volley errors are told apart by substring into four toasts.
     */
    public void getBankdata() {

        // Called right after getStudentData in onCreate, so a dialog may already be showing;
        // hiding it first keeps a single dialog on screen.
        if (utility.isShowing()){
            utility.HideProgressDialog();
        }
        utility.ShowProgressDialog(StudentAndParentsDetails.this);
        JSONObject jsonObject = new JSONObject();
        String url=null;
        try {
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("District",dis_id);
            url = ConfigUrl.GetBanks;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("url", "url-->" + url);

        if (Utility.isInternetConnection(StudentAndParentsDetails.this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                    jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("response", "response===> " + response);
                            try {

                                JSONObject obj = new JSONObject(response.toString());
                                String aa = obj.getString("status");
                                // Lists are cleared only on success, so a JSONException halfway
                                // through leaves the entries parsed so far.
                                if (aa.equalsIgnoreCase("true")) {
                                    utility.HideProgressDialog();
                                    bankmodal.clear();
                                    banklist.clear();

                                    Log.e("aa", "aa--> " + aa);
                                    String Data = obj.getString("Data");
                                    JSONArray js = new JSONArray(Data.toString());

                                    for (int i = 0; i < js.length(); i++) {
                                        JSONObject jsonobject = js.getJSONObject(i);
                                        String id = jsonobject.getString("bankcode");
                                        String name = jsonobject.getString("bank_name");
                                        BankModal model = new BankModal();
                                        model.setId(id);
                                        model.setBankname(name);
                                        bankmodal.add(model);
                                        banklist.add(name);
                                    }
                                    utility.HideProgressDialog();
                                }
                                else {
                                    banklist.clear();
                                    branchlist.clear();
                                    String msg = obj.getString("Msg");
                                    utility.showErrorAlert(StudentAndParentsDetails.this, msg);
                                    utility.HideProgressDialog();
                                    Log.e("progelse", "progelse===> " + "prog");

                                }
                            } catch (JSONException e) {
                                utility.HideProgressDialog();
                                Log.e("progcatch", "progcatch===> " + "prog");
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utility.HideProgressDialog();
                    error.printStackTrace();
                    error.printStackTrace();
                    if (error.toString().contains("NoConnectionError")) {
                        Toast.makeText(StudentAndParentsDetails.this, "Internet Not Available!", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("ServerError")) {
                        Toast.makeText(StudentAndParentsDetails.this, "Bad Request !", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("TimeoutError")) {
                        Toast.makeText(StudentAndParentsDetails.this, "Webservice not responding!Time out", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StudentAndParentsDetails.this, "Webservice not responding!", Toast.LENGTH_LONG).show();
                    }
                    Log.e("error", "error--> " + error);
                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(StudentAndParentsDetails.this);
            // 180000 ms is 3 minutes per attempt, a tenth of the survey post's timeout.
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
            Log.e("requestQueue", "requestQueue--> " + requestQueue);
        } else {

            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }

    /**
     * Needs bankId from the bank popup; posts it with District and, on success, rebuilds
     * branchmodal and branchlist from id and branch_name. A failure status clears only the branch
     * names.
     */
    public void getBranchdata() {
        JSONObject jsonObject = new JSONObject();
        String url=null;
        try {
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("Bank",bankId);
            jsonObject.put("District",dis_id);
            url = ConfigUrl.GetBranch;

        } catch (Exception e) {
            e.printStackTrace();

        }

        utility.ShowProgressDialog(StudentAndParentsDetails.this);
        Log.e("url", "url-->" + url);
        if (Utility.isInternetConnection(StudentAndParentsDetails.this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                    jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("response", "response===> " + response);
                            try {

                                JSONObject obj = new JSONObject(response.toString());
                                String aa = obj.getString("status");
                                if (aa.equalsIgnoreCase("true")) {

                                    utility.HideProgressDialog();
                                    branchmodal.clear();
                                    branchlist.clear();

                                    Log.e("aa", "aa--> " + aa);
                                    String Data = obj.getString("Data");
                                    JSONArray js = new JSONArray(Data.toString());

                                    for (int i = 0; i < js.length(); i++) {
                                        JSONObject jsonobject = js.getJSONObject(i);
                                        String id = jsonobject.getString("id");
                                        String name = jsonobject.getString("branch_name");
                                        BranchModal model = new BranchModal();
                                        model.setId(id);
                                        model.setBranchname(name);
                                        branchmodal.add(model);
                                        branchlist.add(name);
                                    }
                                    utility.HideProgressDialog();
                                } else {
                                    String msg = obj.getString("Msg");
                                    branchlist.clear();
                                    utility.showErrorAlert(StudentAndParentsDetails.this,msg.toString());
                                    utility.HideProgressDialog();
                                    Log.e("progelse", "progelse===> " + "prog");

                                }

                            } catch (JSONException e) {
                                utility.HideProgressDialog();
                                Log.e("progcatch", "progcatch===> " + "prog");
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utility.HideProgressDialog();
                    error.printStackTrace();
                    if (error.toString().contains("NoConnectionError")) {
                        Toast.makeText(StudentAndParentsDetails.this, "Internet Not Available!", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("ServerError")) {
                        Toast.makeText(StudentAndParentsDetails.this, "Bad Request !", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("TimeoutError")) {
                        Toast.makeText(StudentAndParentsDetails.this, "Webservice not responding!Time out", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StudentAndParentsDetails.this, "Webservice not responding!", Toast.LENGTH_LONG).show();
                    }
                    Log.e("error", "error--> " + error);

                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(StudentAndParentsDetails.this);
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
            Log.e("requestQueue", "requestQueue--> " + requestQueue);
        } else {
            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }

    }

    /**
     * Posts the chosen bank, branch and district and rebuilds ifsclist from each entry's ifsc
     * value. Ifsccode is left holding the last code in the list, and ifscmodal is cleared but not
     * refilled.
     */
    public void getIfscata() {
        JSONObject jsonObject = new JSONObject();
        String url=null;
        try {
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("Bank",bankId);
            jsonObject.put("Branch",branchId);
            jsonObject.put("District",dis_id);
            url = ConfigUrl.GetIFSC;

        } catch (Exception e) {
            e.printStackTrace();

        }

        utility.ShowProgressDialog(StudentAndParentsDetails.this);
        Log.e("url", "url-->" + url);
        if (Utility.isInternetConnection(StudentAndParentsDetails.this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                    jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("ifscresponse", "ifscresponse===> " + response);
                            try {
                                JSONObject obj = new JSONObject(response.toString());
                                String aa = obj.getString("status");
                                if (aa.equalsIgnoreCase("true")) {
                                    utility.HideProgressDialog();
                                    ifscmodal.clear();
                                    ifsclist.clear();

                                    Log.e("aa", "aa--> " + aa);
                                    String Data = obj.getString("Data");
                                    JSONArray js = new JSONArray(Data.toString());

                                    for (int i = 0; i < js.length(); i++) {
                                        JSONObject jsonobject = js.getJSONObject(i);
                                        Ifsccode = jsonobject.getString("ifsc");
                                        ifsclist.add(Ifsccode);
                                    }
                                    utility.HideProgressDialog();
                                } else {
                                    String msg = obj.getString("Msg");
                                    utility.showErrorAlert(StudentAndParentsDetails.this,msg.toString());
                                    utility.HideProgressDialog();
                                    Log.e("progelse", "progelse===> " + "prog");
                                }
                            }

                            catch (JSONException e) {
                                utility.HideProgressDialog();
                                Log.e("progcatch", "progcatch===> " + "prog");
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utility.HideProgressDialog();
                    error.printStackTrace();
                    if (error.toString().contains("NoConnectionError")) {
                        Toast.makeText(StudentAndParentsDetails.this, "Internet Not Available!", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("ServerError")) {
                        Toast.makeText(StudentAndParentsDetails.this, "Bad Request !", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("TimeoutError")) {
                        Toast.makeText(StudentAndParentsDetails.this, "Webservice not responding!Time out", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StudentAndParentsDetails.this, "Webservice not responding!", Toast.LENGTH_LONG).show();
                    }
                    Log.e("error", "error--> " + error);
                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(StudentAndParentsDetails.this);
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
            Log.e("requestQueue", "requestQueue--> " + requestQueue);

        } else {

            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }

    }

    /**
     * Sends the fee-receipt PDF on a background thread as a multipart POST to Document_Upload.
     * Key, VD_Student_id and Doc_Type "Pdf" are added beside the file. onPostExecute shows the
     * message saved from saveData on a true status, a fixed "Image Not Saved" dialog on false, and
     * the raw reply as an error otherwise.
     */
    public class UploadFileToServer extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the shared dialog is up during the
            // upload.
            utility.ShowProgressDialog(StudentAndParentsDetails.this);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(String... id) {
            return uploadFile();
        }

        /**
         * Uses the Apache HttpClient stack with the app's AndroidMultiPartEntity; a 200 reply
         * returns the body text, any other status a readable error string, and network exceptions
         * their toString.
         */
        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(ConfigUrl.Document_Upload);
            Log.e("ImageUpload", "ImageUpload--->" + ConfigUrl.Document_Upload);
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                            }
                        });
                // All parts are added only when PdfFile exists; otherwise the POST is sent with no
                // body.
                if (PdfFile != null) {
                    entity.addPart("Image", new FileBody(PdfFile));
                    entity.addPart("Key", new StringBody(ConfigUrl.Key));
                    entity.addPart("VD_Student_id", new StringBody(Student_ID));
                    entity.addPart("Doc_Type", new StringBody("Pdf"));

                    httppost.setEntity(entity);
                }
                Log.e("entity", "entity--->" + entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                // The body is read only for status 200, which is what onPostExecute then tries to
                // parse as JSON.
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                Log.e("statusCode", "statusCode--->" + statusCode);
                if (statusCode == 200) {
                    utility.HideProgressDialog();
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;

                    Log.e("statusCodeError", "statusCodeError--->" + responseString);
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            return responseString;
        }

        /**
         * The result is parsed as JSON; non-JSON text, such as the HTTP status error string, fails
         * parsing and is shown as an error alert.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            utility.HideProgressDialog();
            Log.e("response", "response---->" + result);
            try {
                JSONObject responseObject = new JSONObject(result.toString());
                boolean status = responseObject.getBoolean("status");

                if (status) {

                    sucessAlert(Msg);


                } else {

                    sucessAlert("Image Not Saved");

                }

            } catch (JSONException e) {
                e.printStackTrace();
                utility.showErrorAlert(StudentAndParentsDetails.this, result);
            }

        }

    }


    /**
     * Uploads the consent image, and when consentform_bankimageupload is set, the bank application
     * image in a second run of a new task. Both files pass through saveConsentBitmapToFile before
     * sending, which rewrites them at 600 by 800 pixels. The consent pass sends
     * Consent_Student_id, the bank pass App_Student_id, each with Doc_Type "Img".
     */
    public class UploadFileToFessNoServer extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            utility.ShowProgressDialog(StudentAndParentsDetails.this);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(String... id) {
            return uploadFile();
        }

        /**
         * Builds at most one file part per run; the branch below picks consent or bank application
         * from consentform_bankimageupload and count.
         */
        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(ConfigUrl.Document_Upload);
            Log.e("ImageUpload", "ImageUpload--->" + ConfigUrl.Document_Upload);
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                            }
                        });
                // First pass uploads the consent form, second pass the bank application form
                if(consentform_bankimageupload) {
                    // count is 1 on the first run because saveData sets it just before starting
                    // the task.
                    if(count ==1){
                        if (consentPhotofile != null) {
                            entity.addPart("Image", new FileBody(saveConsentBitmapToFile(consentPhotofile)));
                            entity.addPart("Key", new StringBody(ConfigUrl.Key));
                            entity.addPart("Consent_Student_id", new StringBody(Student_ID));
                            entity.addPart("Doc_Type", new StringBody("Img"));
                            httppost.setEntity(entity);
                        }
                    } else {
                        // The bank application file may be the first captured document page copied
                        // while bankFormImage was 0.
                        if (bankapplicationPhotofile != null) {
                            entity.addPart("Image", new FileBody(saveConsentBitmapToFile(bankapplicationPhotofile)));
                            entity.addPart("Key", new StringBody(ConfigUrl.Key));
                            entity.addPart("App_Student_id", new StringBody(Student_ID));
                            entity.addPart("Doc_Type", new StringBody("Img"));
                            httppost.setEntity(entity);
                        }
                    }
                }else {
                    // Single-image case, used when only consent is required.
                    if (consentPhotofile != null) {
                        entity.addPart("Image", new FileBody(saveConsentBitmapToFile(consentPhotofile)));
                        entity.addPart("Key", new StringBody(ConfigUrl.Key));
                        entity.addPart("Consent_Student_id", new StringBody(Student_ID));
                        entity.addPart("Doc_Type", new StringBody("Img"));
                        httppost.setEntity(entity);
                    }
                }

                Log.e("entity", "entity--->" + entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                // Same status handling as UploadFileToServer: 200 yields the body, anything else a
                // readable error string.
                int statusCode = response.getStatusLine().getStatusCode();
                Log.e("statusCode", "statusCode--->" + statusCode);
                if (statusCode == 200) {
                    utility.HideProgressDialog();
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;

                    Log.e("statusCodeError", "statusCodeError--->" + responseString);
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            return responseString;
        }

        /**
         * Decides whether another pass is needed: a true status on the first of two passes starts
         * the second one, any other true status shows the success dialog, and a false status stops
         * the chain with "Image Not Saved".
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            utility.HideProgressDialog();
            Log.e("response", "response---->" + result);
            try {
                JSONObject responseObject = new JSONObject(result.toString());
                boolean status = responseObject.getBoolean("status");

                if (status) {
                    if(consentform_bankimageupload) {
                        if(count ==1){
                            // Setting count to 0 before starting the new task makes that run take
                            // the bank application branch; a failed first pass never reaches here,
                            // so the second image is not sent.
                            count=0;
                            new UploadFileToFessNoServer().execute();
                        }else {
                            sucessAlert(Msg);
                        }
                    }else {
                        sucessAlert(Msg);
                    }

                } else {

                    sucessAlert("Image Not Saved");

                }

            } catch (JSONException e) {
                e.printStackTrace();
                utility.showErrorAlert(StudentAndParentsDetails.this, result);
            }

        }

    }


}
