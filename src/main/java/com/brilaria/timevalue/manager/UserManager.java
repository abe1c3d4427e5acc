/*
 * Wraps the app's server calls as asynchronous Retrofit requests whose results go to a
 * FetchDataCallBack. Each query method flattens its parameter object into a string map with
 * StringUtil.objectToMap, builds a UserService through Api.create and enqueues the call. It then
 * unwraps the response envelope: an inner response whose success equals "true" goes to onResponse,
 * a server-reported error shows its errormsg as a toast before onFailure, and a missing body or
 * transport error ends in onFailure. Updating is a separate path: update downloads a package with
 * a progress dialog, hasSameSignatures compares its signing certificates with the running app's,
 * and installApk opens the system installer. init must run before getInstance, which throws
 * otherwise.
 */
package com.brilaria.timevalue.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.brilaria.timevalue.api.Api;
import com.brilaria.timevalue.api.HttpStatusCodeException;
import com.brilaria.timevalue.api.JacksonConvertFactory;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.AppInfo;
import com.brilaria.timevalue.api.model.BaseParamter;
import com.brilaria.timevalue.api.model.BaseResponse;
import com.brilaria.timevalue.api.model.FlowRecordResponse;
import com.brilaria.timevalue.api.model.LogonParamter;
import com.brilaria.timevalue.api.model.TrystTypeResponse;
import com.brilaria.timevalue.api.model.UnCardResponse;
import com.brilaria.timevalue.api.model.UpdateApp;
import com.brilaria.timevalue.api.response.GetLogonResponse;
import com.brilaria.timevalue.api.response.GetTradeRecordResponse;
import com.brilaria.timevalue.api.response.GetTrystTypeResponse;
import com.brilaria.timevalue.api.response.GetUnCardResponse;
import com.brilaria.timevalue.api.response.GetUserResponse;
import com.brilaria.timevalue.api.service.UserService;
import com.brilaria.timevalue.progress.DownloadProgressHandler;
import com.brilaria.timevalue.progress.ProgressHelper;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;
import com.brilaria.timevalue.util.StringUtil;
import com.brilaria.timevalue.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Process-wide singleton holding only the application context, so it does not keep any Activity
 * alive between calls.
 */
public class UserManager {
    private static final String TAG = "UserManager";
    /**
     * Set only by init; calling init again replaces the instance rather than failing.
     */
    private static UserManager mInstance;
    /**
     * Always an application context because init converts it; used for toasts, package queries and
     * starting the installer from outside an Activity.
     */
    private Context mContext;

    private UserManager(Context context) {
        mContext = context;
    }

    /**
     * Must be called before any getInstance; passing an Activity is fine because only its
     * application context is kept.
     */
    public static void init(Context context) {
        mInstance = new UserManager(context.getApplicationContext());
    }

    /**
     * Throws instead of returning null, so a missing init shows up at the first use rather than as
     * a later NullPointerException.
     */
    public static UserManager getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("UserManager has not been initialized");
        }
        return mInstance;
    }

    /**
     * Sends any BaseParamter through the getVerifyCode endpoint; the same endpoint also serves
     * updateApp, which differs only in the parameter object, so the fields the caller sets decide
     * what the server does.
     */
    public void aboutUser(BaseParamter paramter, final FetchDataCallBack fetchDataCallBack) {
        Map<String, String> params = StringUtil.objectToMap(paramter);
        UserService  userService = Api.create(UserService.class);
        Call<GetUserResponse> call = userService.getVerifyCode(params);
        call.enqueue(new Callback<GetUserResponse>() {
            @Override
            public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
                // Each level of the envelope is checked in turn; a null response, body or inner
                // response falls through to the last onFailure, so every path ends in exactly one
                // callback.
                if (response != null) {
                    GetUserResponse getUserResponse = response.body();
                    if (getUserResponse != null) {
                        BaseResponse baseResponse = getUserResponse.response;
                        if (baseResponse != null) {
                            // Compared with "true".equals, so only a value equal to the string
                            // "true" counts as success, and a null success is treated as failure
                            // without an exception.
                            if ("true".equals(baseResponse.success)) {
                                fetchDataCallBack.onResponse(baseResponse);
                            } else {
                                ToastUtil.showLongToast(mContext, baseResponse.errormsg);
                                fetchDataCallBack.onFailure();
                            }
                            // Returning here keeps the fall-through onFailure below from firing a
                            // second time after onResponse or the error toast.
                            return;
                        }
                    }
                }
                fetchDataCallBack.onFailure();
            }

            @Override
            public void onFailure(Call<GetUserResponse> call, Throwable t) {
                fetchDataCallBack.onFailure();
            }
        });
    }


    /**
     * Sends the parameter fields plus one file as a multipart request; the file part is named
     * uploaded_file and carries the file's own name, and the result is unwrapped exactly as in
     * aboutUser.
     */
    public void uploadImage(BaseParamter paramter,File file,final FetchDataCallBack fetchDataCallBack) {
        Map<String, String> params = StringUtil.objectToMap(paramter);
        // Each field goes as a plain-text part (the JSON converter would quote it)
        Map<String, RequestBody> parts = new LinkedHashMap<>();
        // The parts keep the order in which params iterates, since LinkedHashMap preserves
        // insertion order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            parts.put(param.getKey(), RequestBody.create(MediaType.parse("text/plain"), param.getValue()));
        }
        // The file content is read when OkHttp writes the request, not at this line, so the file
        // has to stay in place until the call finishes.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestFile);

        UserService  userService = Api.create(UserService.class);
        Call<GetUserResponse> call = userService.uploadImage(parts,body);
        call.enqueue(new Callback<GetUserResponse>() {
            @Override
            public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
                if (response != null) {
                    GetUserResponse getUserResponse = response.body();
                    if (getUserResponse != null) {
                        BaseResponse baseResponse = getUserResponse.response;
                        if (baseResponse != null) {
                            if ("true".equals(baseResponse.success)) {
                                fetchDataCallBack.onResponse(baseResponse);
                            } else {
                                ToastUtil.showLongToast(mContext, baseResponse.errormsg);
                                fetchDataCallBack.onFailure();
                            }
                            return;
                        }
                    }
                }
                fetchDataCallBack.onFailure();
            }

            @Override
            public void onFailure(Call<GetUserResponse> call, Throwable t) {
                fetchDataCallBack.onFailure();
            }
        });
    }

    /**
     * Same envelope handling as aboutUser, but the inner object is a FlowRecordResponse, and that
     * object is what onResponse receives.
     */
    public void queryTradeRecord(BaseParamter paramter,final FetchDataCallBack fetchDataCallBack) {
        Map<String, String> params = StringUtil.objectToMap(paramter);
        UserService  userService = Api.create(UserService.class);
        Call<GetTradeRecordResponse> call = userService.getTradeRecord(params);
        call.enqueue(new Callback<GetTradeRecordResponse>() {
            @Override
            public void onResponse(Call<GetTradeRecordResponse> call, Response<GetTradeRecordResponse> response) {
                if (response != null) {
                    GetTradeRecordResponse tradeRecordResponse = response.body();
                    if (tradeRecordResponse != null) {
                        FlowRecordResponse flowRecordResponse = tradeRecordResponse.response;
                        if (flowRecordResponse != null) {
                            if ("true".equals(flowRecordResponse.success)) {
                                fetchDataCallBack.onResponse(flowRecordResponse);
                            } else {
                                ToastUtil.showLongToast(mContext, flowRecordResponse.errormsg);
                                fetchDataCallBack.onFailure();
                            }
                            return;
                        }
                    }
                }
                fetchDataCallBack.onFailure();
            }

            @Override
            public void onFailure(Call<GetTradeRecordResponse> call, Throwable t) {
                fetchDataCallBack.onFailure();
            }
        });
    }

    /**
     * Same envelope handling as aboutUser; onResponse receives the inner TrystTypeResponse.
     */
    public void queryTrystType(BaseParamter paramter,final FetchDataCallBack fetchDataCallBack) {
        Map<String, String> params = StringUtil.objectToMap(paramter);
        UserService  userService = Api.create(UserService.class);
        Call<GetTrystTypeResponse> call = userService.getTrystType(params);
        call.enqueue(new Callback<GetTrystTypeResponse>() {
            @Override
            public void onResponse(Call<GetTrystTypeResponse> call, Response<GetTrystTypeResponse> response) {
                if (response != null) {
                    GetTrystTypeResponse getTrystTypeResponse = response.body();
                    if (getTrystTypeResponse != null) {
                        TrystTypeResponse trystTypeResponse = getTrystTypeResponse.response;
                        if (trystTypeResponse != null) {
                            if ("true".equals(trystTypeResponse.success)) {
                                fetchDataCallBack.onResponse(trystTypeResponse);
                            } else {
                                ToastUtil.showLongToast(mContext, trystTypeResponse.errormsg);
                                fetchDataCallBack.onFailure();
                            }
                            return;
                        }
                    }
                }
                fetchDataCallBack.onFailure();
            }

            @Override
            public void onFailure(Call<GetTrystTypeResponse> call, Throwable t) {
                fetchDataCallBack.onFailure();
            }
        });
    }

    /**
     * Same envelope handling as aboutUser; onResponse receives the inner UnCardResponse.
     */
    public void queryUnCard(BaseParamter paramter,final FetchDataCallBack fetchDataCallBack) {
        Map<String, String> params = StringUtil.objectToMap(paramter);
        UserService  userService = Api.create(UserService.class);
        Call<GetUnCardResponse> call = userService.getUnCard(params);
        call.enqueue(new Callback<GetUnCardResponse>() {
            @Override
            public void onResponse(Call<GetUnCardResponse> call, Response<GetUnCardResponse> response) {
                if (response != null) {
                    GetUnCardResponse getUnCardResponse = response.body();
                    if (getUnCardResponse != null) {
                        UnCardResponse unCardResponse = getUnCardResponse.response;
                        if (unCardResponse != null) {
                            if ("true".equals(unCardResponse.success)) {
                                fetchDataCallBack.onResponse(unCardResponse);
                            } else {
                                ToastUtil.showLongToast(mContext, unCardResponse.errormsg);
                                fetchDataCallBack.onFailure();
                            }
                            return;
                        }
                    }
                }
                fetchDataCallBack.onFailure();
            }

            @Override
            public void onFailure(Call<GetUnCardResponse> call, Throwable t) {
                fetchDataCallBack.onFailure();
            }
        });
    }

    /**
     * Unlike the other queries, this hands the whole GetLogonResponse to onResponse without
     * checking success or toasting errormsg, so the caller has to inspect the outcome itself.
     */
    public void logon(LogonParamter parameter, final FetchDataCallBack fetchDataCallBack) {
        Map<String, String> params = StringUtil.objectToMap(parameter);
        UserService  userService = Api.create(UserService.class);
        Call<GetLogonResponse> call = userService.logon(params);
        call.enqueue(new Callback<GetLogonResponse>() {
            @Override
            public void onResponse(Call<GetLogonResponse> call, Response<GetLogonResponse> response) {
                if (response != null) {
                    GetLogonResponse getLogonResponse = response.body();
                    if (getLogonResponse != null) {
                        // Any non-null body counts as a response here, including one that reports
                        // a failed logon.
                        fetchDataCallBack.onResponse(getLogonResponse);
                        return;
                    }
                }
                fetchDataCallBack.onFailure();
            }

            @Override
            public void onFailure(Call<GetLogonResponse> call, Throwable t) {
                fetchDataCallBack.onFailure();
            }
        });
    }

    /**
     * Asks the server about the installed version: an AppInfo built from the context is serialised
     * to JSON, AES-encrypted, URL-encoded as UTF-8 and put into xmlstr of a tvmb_app_version
     * parameter.
     */
    public void updateApp(final UpdateApp flag,final FetchDataCallBack fetchDataCallBack) {
        AppInfo appInfo = new AppInfo(mContext);
        BaseParamter baseParamter = new BaseParamter("tvmb_app_version");
        // If serialising, encrypting or encoding throws, the stack trace is printed and the
        // request is still sent, with xmlstr left as the BaseParamter constructor set it.
        try {
            String s = JacksonObjUtil.obj2json(appInfo);
            baseParamter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("YOUR_16_BYTE_KEY",s),"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = StringUtil.objectToMap(baseParamter);
        UserService  userService = Api.create(UserService.class);
        Call<GetUserResponse> call = userService.getVerifyCode(params);
        call.enqueue(new Callback<GetUserResponse>() {
            @Override
            public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
                if (response != null) {
                    GetUserResponse getUserResponse = response.body();
                    if (getUserResponse != null) {
                        BaseResponse baseResponse = getUserResponse.response;
                        if (baseResponse != null) {
                            if ("true".equals(baseResponse.success)) {
                                fetchDataCallBack.onResponse(baseResponse);
                            } else {
                                // Only UpdateApp.TWO shows the server's error text; any other flag
                                // skips the toast, but every flag still reaches onFailure below.
                                switch (flag){
                                    case TWO:
                                        ToastUtil.showLongToast(mContext, baseResponse.errormsg);
                                        break;
                                    default:
                                        break;
                                }
                                fetchDataCallBack.onFailure();
                            }
                            return;
                        }
                    }
                }
                fetchDataCallBack.onFailure();
            }

            @Override
            public void onFailure(Call<GetUserResponse> call, Throwable t) {
                fetchDataCallBack.onFailure();
            }
        });
    }

    /**
     * Downloads the package at url behind a progress dialog, saves it to external storage and
     * installs it only if its signatures match the running app's; any failure dismisses the dialog
     * and shows a download-failed toast.
     */
    public void update(final Activity activity,String url) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // Progress is set in kilobytes below, so 524288 of 2097152 bytes shows as 512 KB/2048 KB.
        progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
        progressDialog.setTitle("下载");
        progressDialog.setMessage("正在下载，请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancellable, so the dialog closes only on done progress or through onFailure.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A separate Retrofit instance is built here instead of using Api.create, so that the
        // client from ProgressHelper, which reports bytes read, is used for this download only.
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(JacksonConvertFactory.create(mContext))
                .baseUrl("http://app.example/tvmb/receiver/app2mb/");
        OkHttpClient.Builder builder = ProgressHelper.addProgress(null);
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                // Both values are divided by 1024 before the int cast; for example, contentLength
                // 3145728 gives a max of 3072, and a length below 1024 bytes gives a max of 0.
                progressDialog.setMax((int) (contentLength / 1024));
                progressDialog.setProgress((int) (bytesRead / 1024));
                // The dialog is dismissed once the body is fully read, before the file is written
                // and checked in onResponse.
                if (done) {
                    progressDialog.dismiss();
                }
            }
        });
        OkHttpClient client = builder.build();
        Retrofit retrofit = retrofitBuilder.client(client).build();
        UserService request = retrofit.create(UserService.class);
        Call<ResponseBody> call = request.updateApp(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status comes without a body
                if (response.body() == null) {
                    onFailure(call, new HttpStatusCodeException(response.code()));
                    return;
                }
                InputStream is = response.body().byteStream();
                try {
                    // Saved under a fixed name in the external storage root; FileOutputStream
                    // truncates an existing file, so each download replaces the previous one.
                    File file = new File(Environment.getExternalStorageDirectory(), "秒宝.apk");
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        // Copies in 1 KB chunks until read returns -1 at end of stream; the
                        // finally block closes all three streams even when a write throws.
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                    } finally {
                        fos.close();
                        bis.close();
                        is.close();
                    }
                    // The check runs after the streams are closed, so PackageManager parses the
                    // complete file from its path; on a mismatch or an unreadable archive the file
                    // is deleted and nothing is installed, with no message shown.
                    if (hasSameSignatures(file)) {
                        // Goes through getInstance, which returns this same instance unless init
                        // has been called again since.
                        UserManager.getInstance().installApk(file);
                    } else {
                        file.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Reuses the failure path so that a write error also dismisses the dialog and
                    // shows the toast.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Retrofit calls back on the main thread only on a device, so the toast goes there
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLongToast(mContext, "下载失败");
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the archive and the installed app carry the same set of signatures;
     * both arrays go into HashSets, so order and duplicates don't matter. An unparseable archive,
     * an empty signature list on either side, or the own package not being found all give false.
     */
    private boolean hasSameSignatures(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            Set<Signature> expected = new HashSet<>(Arrays.asList(installed.signatures));
            Set<Signature> actual = new HashSet<>(Arrays.asList(archive.signatures));
            // Set equality means an extra or a missing certificate fails the check; for example,
            // installed {A} against archive {A, B} returns false.
            return expected.equals(actual);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer for apkFile through ACTION_VIEW with the package-archive MIME
     * type.
     */
    public void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
            //参数1 上下文, 参数2 在AndroidManifest中的authorities,参数3  共享的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            // getUriForFile throws IllegalArgumentException if the authority has no matching
            // provider or the file lies outside the paths that provider shares.
            Uri apkUri = FileProvider.getUriForFile(mContext, "cn.bingoogolapple.update.demo.fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // NEW_TASK is needed on both branches because mContext is the application context, not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 确认有可处理该 Intent 的应用
        if (mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            // Without a matching activity, startActivity would throw ActivityNotFoundException, so
            // the check above turns a missing installer into a silent no-op.
            mContext.startActivity(intent);
        }
    }


}
