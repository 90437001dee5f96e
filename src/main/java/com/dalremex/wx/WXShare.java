/*
 * Sends share requests to WeChat through its open SDK. init creates and registers the IWXAPI
 * handle and must run before either share overload. Each overload checks the handle and that
 * WeChat is installed, then maps the numeric type to text, image or webpage content and a chat or
 * timeline scene before calling sendReq. Type 22 instead hands a video file to WeChat through a
 * system send chooser. Failures go to the callback given to init with codes -1, -3 or -4. Image
 * and thumbnail bitmaps are decoded into the static mShareBitmap, which the webpage path reads
 * right after setShareBitmapWx fills it.
 */
package com.dalremex.wx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileProviderUtil;
import com.dalremex.share.core.util.ToolUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * WeChat share plugin <BR>
 *
 */
public class WXShare extends AbstractPluginShare{

	private IWXAPI       api;
	/**
	 * Holds the last decoded image or thumbnail; being static and volatile, it is shared by every
	 * instance, and each webpage share clears and refills it before reading it.
	 */
	private static volatile Bitmap mShareBitmap;

	private IPluginShareCallBack mShareCallBack;

	/**
	 * Suffix appended to the host package name to form the FileProvider authority used for video
	 * and image Uris.
	 */
	private String PROVIDER_AUTH;
	
	@Override
	public void init(IPluginShareCallBack callBack,ShareInitParams params) {
		this.mShareCallBack = callBack;
		// Uses the current activity from DALREMEX as context; the final true argument is the SDK's
		// signature-check flag.
		api = WXAPIFactory.createWXAPI(DALREMEX.getInstance().getActivity(),params.getWXAppId(),true);
		api.registerApp(params.getWXAppId());
		this.PROVIDER_AUTH = params.getProviderAuth();
	}

	@Override
	public void share(ShareData shareParam) {
		// Failures end the call here and nothing is sent: the callback gets -1 when init has not
		// created the handle, or -3 when WeChat is not installed.
		if (api == null) {
			PGLog.d("wechat api init error");
			mShareCallBack.onShareFailed(
					-1,
					"wechat api init error");
		} else if (!api.isWXAppInstalled()) {
			PGLog.d("UNIShare微信没有安装");
			mShareCallBack.onShareFailed(-3,
					"app uninstall");
		} else {

			int ptype = shareParam.getType();

			WXMediaMessage msg = new WXMediaMessage();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = (shareParam.getShareId()+"");
			// Types 0 to 2 pick text, image and webpage content for a chat session, and 3 to 5 the
			// same content for the timeline; for example type 4 is an image posted to the
			// timeline.
			switch (ptype) {

			// 纯文本分享
			case 0: // 仅对好友分享
			case 3: // 仅对朋友圈分享
				PGLog.d("UNIShare调用微信文本");
				WXTextObject textObject = new WXTextObject();
				textObject.text = shareParam.getText();
				msg.mediaObject = textObject;
				msg.description = shareParam.getText();
				// Each branch builds its transaction id through ToolUtil from the content kind,
				// here text.
				req.transaction = ToolUtil.buildTransaction("text");
				req.scene = ptype == 0 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				break;
			case 1:
			case 4:
				PGLog.d("UNIShare调用微信图片,参数:" + shareParam.getPicturePath());
				// An empty or null path fails with -4 before any file or network access.
				if (TextUtils.isEmpty(shareParam.getPicturePath())) {
					mShareCallBack.onShareFailed(
							-4,
							"picture path is null");
					return;
				} else {
					// Yields either a content Uri string or a decoded bitmap; null means neither
					// route worked and the share fails with -1.
					WXImageObject imgObj = getWXImageObject(shareParam.getPicturePath());
					if (imgObj == null) {
						PGLog.d("unishare get image bitmap error");
						mShareCallBack.onShareFailed(
								-1,
								"unishare get image bitmap error");
						return;
					}

					msg.mediaObject = imgObj;
				}
				req.transaction = ToolUtil.buildTransaction("image");
				req.scene = ptype == 1 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				break;
			case 2:
			case 5:
				PGLog.d("UNIShare调用微信web,参数");
				// 分享网页
				if (!TextUtils.isEmpty(shareParam.getThumbImageUrl())) {
					setShareBitmapWx(shareParam.getThumbImageUrl());
				} else
					setShareBitmapWx(shareParam.getPicturePath());

				if (mShareBitmap == null) {
					PGLog.d("unishare get image bitmap error");
					mShareCallBack.onShareFailed(
							-1,
							"unishare get image bitmap error");
					return;
				}

				WXWebpageObject webPageObject = new WXWebpageObject();
				webPageObject.webpageUrl = shareParam.getWebUrl();
				msg.mediaObject = webPageObject;
				msg.title = shareParam.getTitle();
				msg.description = shareParam.getDescription();
				// Reads the bitmap from the static field that setShareBitmapWx filled just above
				// and turns it into thumbnail bytes through ToolUtil with the value 32.
				msg.thumbData = ToolUtil.bitmapBytes(mShareBitmap,32);
				req.transaction = ToolUtil.buildTransaction("webpage");
				req.scene = ptype == 2 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				break;
			case 22:
				// 视频通过系统分享发送到微信
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("video/*");
				// The authority is the package name plus PROVIDER_AUTH, so it has to match the
				// provider the app declares; the picture path field carries the video file here.
				share.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getUriForFile(DALREMEX.getInstance().getActivity(), DALREMEX.getInstance().getActivity().getPackageName()+PROVIDER_AUTH, new File(shareParam.getPicturePath())));
				// Restricting the intent to the WeChat package keeps the chooser to WeChat
				// targets; this branch returns before sendReq because the system intent does the
				// delivery.
				share.setPackage("com.tencent.mm");
				DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(share, "分享至"));
				return;
			}

			// A type outside the listed cases reaches here with msg left as constructed.
			req.message = msg;
			// 调用api接口，发送数据到微信
			api.sendReq(req);
		}
	}
	
	@Override
	public void share(XShareData shareParam) {
		if (api == null) {
			PGLog.d("wechat api init error");
			mShareCallBack.onShareFailed(
					-1,
					"wechat api init error");
		} else if (!api.isWXAppInstalled()) {
			PGLog.d("UNIShare微信没有安装");
			mShareCallBack.onShareFailed(-3,
					"app uninstall");
		} else {

			int ptype = shareParam.getType();

			WXMediaMessage msg = new WXMediaMessage();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = (shareParam.getShareId()+"");
			switch (ptype) {

			// 纯文本分享
			case 0: // 仅对好友分享
			case 3: // 仅对朋友圈分享
				PGLog.d("UNIShare调用微信文本");
				WXTextObject textObject = new WXTextObject();
				textObject.text = shareParam.getText();
				msg.mediaObject = textObject;
				msg.description = shareParam.getText();
				req.transaction = ToolUtil.buildTransaction("text");
				req.scene = ptype == 0 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				break;
			case 1:
			case 4:
				PGLog.d("UNIShare调用微信图片,参数:" + shareParam.getPicturePath());
				if (TextUtils.isEmpty(shareParam.getPicturePath())) {
					mShareCallBack.onShareFailed(
							-4,
							"picture path is null");
					return;
				} else {
					WXImageObject imgObj = getWXImageObject(shareParam.getPicturePath());
					if (imgObj == null) {
						PGLog.d("unishare get image bitmap error");
						mShareCallBack.onShareFailed(
								-1,
								"unishare get image bitmap error");
						return;
					}

					msg.mediaObject = imgObj;
				}
				req.transaction = ToolUtil.buildTransaction("image");
				req.scene = ptype == 1 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				break;
			case 2:
			case 5:
				PGLog.d("UNIShare调用微信web,参数");
				// 分享网页
				if (!TextUtils.isEmpty(shareParam.getThumbImageUrl())) {
					setShareBitmapWx(shareParam.getThumbImageUrl());
				} else
					setShareBitmapWx(shareParam.getPicturePath());

				if (mShareBitmap == null) {
					PGLog.d("unishare get image bitmap error");
					mShareCallBack.onShareFailed(
							-1,
							"unishare get image bitmap error");
					return;
				}

				WXWebpageObject webPageObject = new WXWebpageObject();
				webPageObject.webpageUrl = shareParam.getWebUrl();
				msg.mediaObject = webPageObject;
				msg.title = shareParam.getTitle();
				msg.description = shareParam.getDescription();
				msg.thumbData = ToolUtil.bitmapBytes(mShareBitmap,32);
				req.transaction = ToolUtil.buildTransaction("webpage");
				req.scene = ptype == 2 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				break;
			case 22:
				// 视频通过系统分享发送到微信
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("video/*");
				share.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getUriForFile(DALREMEX.getInstance().getActivity(), DALREMEX.getInstance().getActivity().getPackageName()+PROVIDER_AUTH, new File(shareParam.getPicturePath())));
				share.setPackage("com.tencent.mm");
				DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(share, "分享至"));
				return;
			}

			req.message = msg;
			// 调用api接口，发送数据到微信
			api.sendReq(req);
		}
	}

	/**
	 * Builds the image payload in one of three ways: a URL is downloaded into mShareBitmap; a
	 * local path, when WeChat and Android accept file Uris, becomes a content Uri set as
	 * imagePath; otherwise the file is decoded into a bitmap. Returns null if no route yields
	 * data.
	 */
	private WXImageObject getWXImageObject(String filePath) {
		WXImageObject imgObj = null;
		if (ToolUtil.isUrl(filePath)) {
			mShareBitmap = ToolUtil.getBitmap(filePath);
			if (mShareBitmap != null) {
				imgObj = new WXImageObject(mShareBitmap);
			}

		}else {
			if (isWechatFileProviderEnabled()) {
				// Try get a Uri to share in Android N and above.
				String uri = filePath;
				if (ToolUtil.isSupportedSharedFilePath(filePath)) {
					uri = getWechatFileUri(filePath);
				}

				// uri is null only when getWechatFileUri could not find the file, which then falls
				// through to the decode attempt below.
				if (uri != null) {
					imgObj = new WXImageObject();
					imgObj.imagePath = uri;
					return imgObj;
				}
			}

			File f = new File(filePath);

			if (f.exists() && f.isFile()) {
				mShareBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				if (mShareBitmap != null) {
					imgObj = new WXImageObject(mShareBitmap);
				}
			} else {
				PGLog.d("Image does not exists or is not a File.");
			}
		}
		return imgObj;
	}
	
    private boolean isWechatFileProviderEnabled() {
        // The constant is compared with the API level reported by the installed WeChat; both that
        // check and Android N or later are required for the Uri route.
        final int supportApi = 0x27000D00;
        if (api.getWXAppSupportAPI() >= supportApi) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return true;
            }
        }
        return false;
    }
    
    private String getWechatFileUri(String imagePath) {
        String imageUri = null;
        if (imagePath != null) {
            File f = new File(imagePath);
            if (f.exists() && f.isFile()) {
                Context context = DALREMEX.getInstance().getActivity();
                Uri uri = FileProviderUtil.getUriForFile(context, context.getPackageName() + PROVIDER_AUTH, f);
                // Grants the WeChat package read access to this one Uri, since a separate app
                // cannot open a FileProvider Uri without such a grant.
                context.grantUriPermission("com.tencent.mm",
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                );
                imageUri = uri.toString();
            } else {
                PGLog.d("Image does not exists or is not a File.");
            }
        }
        return imageUri;
    }
    
	private void setShareBitmapWx(String filePath) {
    	// Cleared first so a failed decode leaves null rather than the previous share's bitmap,
    	// which the caller's null check relies on.
    	mShareBitmap = null;
    	if (ToolUtil.isUrl(filePath)) {
			mShareBitmap = ToolUtil.getBitmap(filePath);
		} else if (filePath != null) {
			File file = new File(filePath);
			mShareBitmap = BitmapFactory.decodeFile(file
					.getAbsolutePath());
		}
	}

}
