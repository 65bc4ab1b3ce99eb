/*
 * Sets up process-wide services at app start, in a fixed order: the shared application context,
 * the Universal Image Loader singleton, the RSA public key, then HMSAgent. The key is read from
 * the key store when an entry exists and yields a key. Otherwise the session is logged out and a
 * new key pair is generated; generation failures are only logged, so the key can stay null.
 * getPublicKey exposes the key to the rest of the app through a static field.
 */
package com.huawei.fanstest;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.common.AppSession;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.crypto.RsaKeyStoreHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.RSAPublicKey;

public class MainApplication extends Application {

    /**
     * Static, so getPublicKey works without an Application reference; it is null until
     * initPublicKey obtains a key and stays null if generation fails.
     */
    private static RSAPublicKey publicKey;
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so AppContextHolder holds the context before the other setup steps run.
        initCommonModule();
        initImageLoader();

        initPublicKey();
        HMSAgent.init(this);
    }

    public static RSAPublicKey getPublicKey(){
        return publicKey;
    }

    private void initPublicKey(){
        LogUtils.i("Fanstest","---------MainApplication----------initPublicKey() ");
        // An existing entry whose public key reads back non-null ends the method here; a missing
        // entry or a null key falls through to regeneration.
        if (RsaKeyStoreHelper.hasKeyEntry()) {
            publicKey =(RSAPublicKey) RsaKeyStoreHelper.getPublicKey();
            if (null != publicKey)  return;
        }

        // The session is logged out whenever a new key pair is about to be generated.
        AppSession.logout();

        try {
            // Reaching here means no usable key was read, so if any of the three caught exceptions
            // occurs, publicKey stays null.
            KeyPair keypair = RsaKeyStoreHelper.generateRsaKeyPair(this);
            publicKey =(RSAPublicKey) keypair.getPublic();
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.i("Fanstest","---------InvalidAlgorithmParameterException---------- "+e.toString());
        } catch (NoSuchProviderException e) {
            LogUtils.i("Fanstest","---------NoSuchProviderException---------- "+e.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.i("Fanstest","---------NoSuchAlgorithmException---------- "+e.toString());

        }
    }

    private void initCommonModule(){
        AppContextHolder.setAppContext(getApplicationContext());
    }

    /**
     * 初始化UniversalImageLoader
     */
    public void initImageLoader() {
        // These are the defaults for every ImageLoader request that passes no options of its own:
        // the placeholder shows while loading and on failure, and images are cached in memory and
        // on disk. Images are decoded with power-of-two downsampling in ARGB_8888 and shown
        // without animation.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_image) // 显示加载中图片
                .showImageOnFail(R.mipmap.default_image) // 显示加载失败图片
                .resetViewBeforeLoading(false) // 加载前是否清空控件
                .delayBeforeLoading(0) // 加载前延迟时间
                .cacheInMemory(true) // 是否使用内存缓存
                .cacheOnDisk(true) // 是否使用SD卡缓存
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 图片加载经过缩放
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 使用8888ARGB
                .displayer(new SimpleBitmapDisplayer()) // 一次性加载,不使用动画
                .handler(new Handler())
                .build();

        // The disk cache lives under fanstest/files on external storage; writing there depends on
        // the storage permission that LoginActivity requests at runtime.
        File cacheDir = new File(Environment.getExternalStorageDirectory()
                .getPath() + File.separator + "fanstest" + File.separator + "files");
        // Decoded images for caching are capped at 480x800, loading uses 3 threads just below
        // normal priority in FIFO order, and each image is kept in memory at only one size. The
        // memory cache is configured as 2 * 1024 * 1024 = 2,097,152 bytes and as 13 percent. The
        // disk limits are 50 * 1024 * 1024 = 52,428,800 bytes and 1000 files, each named by the
        // hash code of its URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                // 每一个缓存文件的设置
                .diskCacheExtraOptions(480, 800,
                        null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                // 这里使用本地缓存目录
                .diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(1000)
                // 可以缓存的文件数量
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                        // 用这个URI的哈希码作为文件名
                .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(defaultOptions)
                .writeDebugLogs()
                .build();
        // Applies this configuration to the process-wide ImageLoader singleton, which must be
        // initialised before any image is displayed.
        ImageLoader.getInstance().init(config);
    }
}
