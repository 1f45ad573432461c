/*
 * Holds the server endpoint URLs and cipher settings as public static strings. Most endpoints are
 * built when the class loads, by joining a server root with a page path and a method name, so
 * their values are fixed once the class is first used.
 */
package com.cyrira.jaganannavidyadeevena.Utility;

public class ConfigUrl {

    // The roots of the two servers; a run points them at another host with -Dservices.root and -Dauth.root.
    static final String SERVICES_ROOT = System.getProperty("services.root", "http://services.example");
    static final String AUTH_ROOT = System.getProperty("auth.root", "https://203.0.113.10");

    /**
     * This is a literal URL, so services.root does not change it.
     */
    public  static String CHECK_VERSON = "http://services.example/ChedoduServices/CheckVD.json";


    public static String characterEncoding = "UTF-8";
    /**
     * The string names the algorithm, mode and padding, in the form
     * javax.crypto.Cipher.getInstance accepts.
     */
    public static String cipherTransformation = "AES/CBC/PKCS5Padding";
    public static String aesEncryptionAlgorithm = "AES";
    public static String DEFALUT_KEY1 = "YOUR_DEFAULT_KEY";
    public static String Key = "YOUR_KEY";
    public static String Testing_GSWS="https://203.0.113.10/NewBimaServices/GSWSUIDBioMetricService.aspx/GetAadhaarResponse_GSWS";


    // Secretariat incharge info
    public static String Online_Link1 = "http://203.0.113.10/EBCNestamServices/EBCNestamServices.aspx/";
    /**
     * The joined value is computed once at load. Reassigning Online_Link1 later leaves this string
     * unchanged.
     */
    public static String GetIncharge_Secid = Online_Link1 + "GetIncharge_Secid";

    //VIDYADEEVENA online ------------------
    public static String Online_Link = SERVICES_ROOT + "/ChedoduServices/ChedoduServices.aspx/";
    public static String GetVidyadeevena_Sec_List = Online_Link + "GetVidyadeevena_Sec_List";

    //For Aadhar Auth Vidyadeevena

    public static String GetAadhaarResponse = AUTH_ROOT + "/EBCNestamServices/AadharAuthService.aspx/VerifySecretariatByUid";
    /**
     * Unlike GetAadhaarResponse, this is a literal URL, so auth.root does not change it.
     */
    public static String GetAadhaarResponse_IRIS = "https://203.0.113.10/EBCNestamServices/irisAadharAuthService.aspx/VerifySecretariatByUid_Iris";//iris

    public static String GetVidyadeevena_Student_Details = Online_Link + "GetVidyadeevena_Student_Details";

    public static String Update_Vidydeevena_Student_Survey = Online_Link + "Update_Vidydeevena_Student_Survey";

    public static String UpdateVDSurvey_ExistingBankDetails = Online_Link + "UpdateVDSurvey_ExistingBankDetails";

    /**
     * Unlike Online_Link, this has no trailing slash, so it names the page itself rather than a
     * method on it.
     */
    public static String Document_Upload = SERVICES_ROOT + "/ChedoduServices/ChedoduServices.aspx";

    public static String GetDetailsForphotocapture = Online_Link + "GetDetailsForphotocapture";

    public static String UpdatePhotoCaptureStatus = Online_Link + "UpdatePhotoCaptureStatus";

    //for Account Update

    public static String GetDetailsForAccnoupdate = Online_Link + "GetDetailsForAccnoupdate";

    public static String UpdateMotherAccno_VD = Online_Link + "UpdateMotherAccno_VD";

    /**
     * The field names here differ from the server method names, for example GetBanks calls
     * GetBankDetails.
     */
    public static String GetBanks = Online_Link + "GetBankDetails";
    public static String GetBranch = Online_Link + "GetBranchDetails";

    public static String GetIFSC = Online_Link + "GetIfsc";

    //For Consent

    public static String GetDetailsForConsentUpload_Level4 = Online_Link + "GetDetailsForConsentUpload_Level4";

    public static String UpdateConsentStatus_Level4 = Online_Link + "UpdateConsentStatus_Level4";


}
