/*
 * Chooses a render-rate factor from the GL renderer string, the manufacturer, the hardware name
 * and the SDK level. classifyGpu assigns an integer tier from -2 to 2, sending Mali and Adreno
 * renderers to their own classifiers and handling Huawei, PowerVR and other GPUs inline;
 * getSuitableRenderRate maps tiers -1 and -2 to 0.8 and all others to 1.0. Substring checks run in
 * order so the first match decides, and each path ends in SDK-level thresholds, so any non-null
 * renderer string gets a tier.
 */
package com.iqiyi.pizza.arsdk;

import android.os.Build;
import android.util.Log;

public class GpuUtils {
    /**
     * Tier 2, which only Adreno 54x on Nougat or later reaches, falls to the default together with
     * tiers 0 and 1.
     */
    public static float getSuitableRenderRate(String openGLRenderer) {
        int renderGrade = classifyGpu(openGLRenderer);
        switch (renderGrade) {
            case 1:
                return 1.0f;
            case -1:
                return 0.8f;
            case -2:
                return 0.8f;
            default:
                return 1.0f;
        }
    }

    private static int classifyGpu(String openGLRenderer) {
        int version = 18;

        int level = -1;
        try {
            version = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            Log.e("DeviceUtils", e.toString());
        }
        // Huawei devices start from an SDK tier (Marshmallow or later 0, Lollipop to Lollipop MR1
        // -1, older -2), which hi3650 hardware or a Mali or Adreno match then overrides; true
        // tells classifyMali the device is Huawei.
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            if (version < Build.VERSION_CODES.M) {
                if (version >= Build.VERSION_CODES.LOLLIPOP) {
                    level = -1;
                } else {
                    level = -2;
                }
            } else {
                level = 0;
            }
            if (Build.HARDWARE.startsWith("hi3650")) {
                level = version < Build.VERSION_CODES.LOLLIPOP ? -2 : -1;
            } else if (openGLRenderer.contains("Mali-")) {
                level = classifyMali(openGLRenderer, version, true);
            } else if (openGLRenderer.contains("Adreno")) {
                level = classifyAdreno(openGLRenderer, version);
            }
        } else if (openGLRenderer.contains("Mali-")) {
            level = classifyMali(openGLRenderer, version, false);
        } else if (openGLRenderer.contains("Adreno")) {
            level = classifyAdreno(openGLRenderer, version);
        } else if (openGLRenderer.contains("PowerVR")) {
            level = -1;
            // PowerVR starts from an SDK tier (Nougat or later 0, Lollipop to Marshmallow -1,
            // older -2), then the model overrides it: SGX -2, Rogue G6 -1, and 7XT or GT7 -1
            // before Nougat and 0 from it.
            if (version >= Build.VERSION_CODES.N) {
                level = 0;
            } else if (version >= Build.VERSION_CODES.LOLLIPOP) {
                level = -1;
            } else {
                level = -2;
            }
            if (openGLRenderer.contains("PowerVR SGX")) {
                level = -2;
            } else if (openGLRenderer.contains("PowerVR Rogue G6")) {
                level = -1;
            } else if (openGLRenderer.contains("7XT") || openGLRenderer.contains("GT7")) {
                return version < Build.VERSION_CODES.N ? -1 : 0;
            }
        } else {
            // Other GPUs off Huawei need Nougat for tier 0, whereas the Huawei base tier needs
            // only Marshmallow.
            if (version < Build.VERSION_CODES.N) {
                if (version >= Build.VERSION_CODES.LOLLIPOP) {
                    level = -1;
                } else {
                    level = -2;
                }
            } else {
                level = 0;
            }
        }
        return level;
    }

    /**
     * Exynos or Samsung hardware names raise several Mali generations a tier at the same SDK
     * level; for example Mali-T880 on Marshmallow gives 0 on Exynos and -1 elsewhere.
     */
    private static int classifyMali(String openGLRenderer, int version, boolean isHuawei) {
        boolean isExynos;
        if (Build.HARDWARE.contains("exynos") || Build.HARDWARE.contains("samsung")) {
            isExynos = true;
        } else {
            isExynos = false;
        }
        // Specific models are tested before their families: Mali-T82 and T88 inside Mali-T8, and
        // G71 and G72 before Mali-G7, which then takes any other G7x name.
        if (openGLRenderer.contains("Mali-")) {
            if (openGLRenderer.contains("Mali-4") || openGLRenderer.contains("Mali-3") || openGLRenderer.contains("Mali-2")) {
                return -2;
            }
            if (openGLRenderer.contains("Mali-T6") || openGLRenderer.contains("Mali-T7")) {
                return isExynos && version >= Build.VERSION_CODES.LOLLIPOP_MR1 ? -1 : -2;
            }
            if (openGLRenderer.contains("Mali-T8")) {
                if (openGLRenderer.contains("Mali-T82")) {
                    return isExynos && version >= Build.VERSION_CODES.LOLLIPOP_MR1 ? -1 : -2;
                }
                if (openGLRenderer.contains("Mali-T88")) {
                    return isExynos && version >= Build.VERSION_CODES.M ? 0 : -1;
                }
                return -1;
            }
            if (openGLRenderer.contains("Mali-G")) {
                if (openGLRenderer.contains("Mali-G51")) {
                    return -1;
                }
                // Example: Mali-G71 on Huawei hi3660 at SDK 26 gives 1 (rate 1.0); on other
                // non-Exynos hardware at SDK 22 it gives -1 (rate 0.8).
                if (openGLRenderer.contains("Mali-G71")) {
                    if (!isExynos) {
                        if (isHuawei && Build.HARDWARE.startsWith("hi3660")) {
                            return version >= Build.VERSION_CODES.M ? 1 : 0;
                        }
                        return version >= Build.VERSION_CODES.M ? 0 : -1;
                    }
                    return version >= Build.VERSION_CODES.N ? 1 : 0;
                }
                if (openGLRenderer.contains("Mali-G72")) {
                    if (!isExynos) {
                        if (version >= Build.VERSION_CODES.N) {
                            return 1;
                        }
                        return version >= Build.VERSION_CODES.M ? 0 : -1;
                    }
                    return version >= Build.VERSION_CODES.N ? 1 : 0;
                }
                if (openGLRenderer.contains("Mali-G7")) {
                    if (version >= Build.VERSION_CODES.N) {
                        return 1;
                    }
                    return version >= Build.VERSION_CODES.M ? 0 : -1;
                }
            }
        }
        // Unmatched Mali names, such as a G5x other than G51, fall back to SDK level: Marshmallow
        // or later 0, Lollipop -1, older -2.
        if (version >= Build.VERSION_CODES.M) {
            return 0;
        }
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            return -1;
        }
        return -2;
    }

    /**
     * Matches the "Adreno (TM) " prefix by series digit, then by model digits, checking 54x before
     * 53x and 51x.
     */
    private static int classifyAdreno(String openGLRenderer, int version) {
        if (openGLRenderer.contains("Adreno")) {
            if (openGLRenderer.contains("Adreno (TM) 2")) {
                return -2;
            }
            if (openGLRenderer.contains("Adreno (TM) 3")) {
                // Adreno 30x and 32x give -2 and other 3xx give -1, regardless of SDK.
                if (openGLRenderer.contains("Adreno (TM) 30") || openGLRenderer.contains("Adreno (TM) 32")) {
                    return -2;
                }
                return -1;
            } else if (openGLRenderer.contains("Adreno (TM) 4")) {
                return -1;
            } else {
                if (openGLRenderer.contains("Adreno (TM) 5")) {
                    if (openGLRenderer.contains("Adreno (TM) 50")) {
                        return -1;
                    }
                    if (openGLRenderer.contains("Adreno (TM) 54")) {
                        // Example: Adreno (TM) 540 gives 2 on SDK 24 and 1 on SDK 23; both map to
                        // rate 1.0.
                        return version >= Build.VERSION_CODES.N ? 2 : 1;
                    } else {
                        if (openGLRenderer.contains("Adreno (TM) 53")) {
                            return version >= Build.VERSION_CODES.M ? 0 : -1;
                        } else {
                            if (openGLRenderer.contains("Adreno (TM) 51")) {
                                if (openGLRenderer.contains("Adreno (TM) 510")) {
                                    return -1;
                                }
                                if (openGLRenderer.contains("Adreno (TM) 512")) {
                                    if (version >= Build.VERSION_CODES.M) {
                                        return 0;
                                    }
                                }
                                return version < Build.VERSION_CODES.M ? -1 : 0;
                            } else {
                                // Remaining 5xx models, such as 52x, need Nougat for tier 0.
                                return version < Build.VERSION_CODES.N ? -1 : 0;
                            }
                        }
                    }
                } else if (openGLRenderer.contains("Adreno (TM) 6")) {
                    // Strictly after Nougat, so Adreno 6xx on API 24 itself gets 0.
                    if (version > Build.VERSION_CODES.N) {
                        return 1;
                    }
                    if (version >= Build.VERSION_CODES.M) {
                        return 0;
                    }
                    return -1;
                }
            }
        }
        // Reached for Adreno names with no recognised "(TM)" series digit, such as a 7xx: Nougat
        // or later 0, Lollipop to Marshmallow -1, older -2.
        if (version >= Build.VERSION_CODES.N) {
            return 0;
        }
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            return -1;
        }
        return -2;
    }
}
