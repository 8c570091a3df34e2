/*
 * Builds the HTML for the menu page from a JSON array of menu entries. loadHTML reads the menu
 * JSON through FileUtils.checkAndUpdateFile. prepareMenuPageHTML then wraps the body from
 * prepareMenuData in a head that links the current theme stylesheet and the menu page scripts.
 * prepareMenuData turns each top-level entry into a collapsible card, using chevronStyle for the
 * header arrow and loopSubMenus for the section rows, whose markup depends on the entry's type. A
 * JSON error anywhere on this path is logged and yields an empty string.
 */
package com.cyrilio.commonlibrary.html;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.helper.ComponentHelper;
import com.cyrilio.commonlibrary.utils.FileUtils;
import com.cyrilio.commonlibrary.utils.LoggerUtils;
import com.cyrilio.commonlibrary.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuPageHtml {
    private static String TAG = "MenuPageHtml";

    /**
     * Returns one of three results: the full page markup, the no-network markup when the file
     * helper's result equals KConstants.TRY_AGAIN_MESSAGE, or an empty string when the JSON can't
     * be parsed or a required field is missing.
     */
    public static String loadHTML(AppCompatActivity activity) {
        String menuHtml = "";
        try {
            String path = KConstants.app_base_path + SConstants.app_home_path + KConstants.app_menu;
            // The path joins the base path, home path and menu file name. The helper's result is
            // compared against the retry message before any parsing happens.
            String jsonString =  FileUtils.checkAndUpdateFile(path, KConstants.app_menu, SConstants.RETENTION_DAYS,activity);
            if (jsonString.equals(KConstants.TRY_AGAIN_MESSAGE)) {
                menuHtml = ComponentHelper.noNetWorkAvailableMessage(activity);
            } else {
                // The content must be a top-level JSON array; an object or malformed text throws
                // JSONException, and the method then returns its initial empty string.
                JSONArray jsonArray = new JSONArray(jsonString);
                menuHtml = prepareMenuPageHTML(jsonArray, activity);
            }

        } catch (JSONException e) {
            LoggerUtils.logException(e);
        }
        return menuHtml;
    }

    private static String prepareMenuPageHTML(JSONArray jsonArray, AppCompatActivity activity) throws JSONException {
        // The stylesheet name comes from the activity's theme at the moment this is called. The
        // relative ./themes, ./font-awesome and ./js paths resolve against whatever base URL the
        // page is loaded with.
        String themeInfo = "<link id='theme-link' rel='stylesheet' href='./themes/" + ThemeUtils.getHTMLTheme(activity) + ".css'>";
        return "<html><head>"
                + "<meta charset='UTF-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1.0'>"
                + "<title>Menu Page</title>"
                + "<link id='theme-link' rel='stylesheet' href='./font-awesome/css/all.min.css'>"
                + themeInfo
                + "<script src='./js/utils.js'></script>"
                + "<script src='./js/menupage.js'></script>"
                + "</head><body>"
                + prepareMenuData(jsonArray) + "</body></html>";

    }

    /**
     * Every top-level entry needs icon, title, type and link. getString throws on a missing one,
     * which aborts the whole menu rather than skipping that entry.
     */
    private static String prepareMenuData(JSONArray jsonArray) throws JSONException {
        StringBuilder builder = new StringBuilder();
        builder.append("<div class='slider-menu' id='slider-menu'>");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String icon = jsonObject.getString("icon");
            String title = jsonObject.getString("title");
            String type = jsonObject.getString("type");
            String link = jsonObject.getString("link");
            JSONArray subMenuArray = jsonObject.optJSONArray("submenu");
            String chevronHTMLContent = chevronStyle(subMenuArray);
            String subMenuHtml = loopSubMenus(type, subMenuArray);
            // The loop index ties each header to its sections: entry 2 gets card-header-2 and
            // menu-card-sections-2. The sections div starts with the hidden class, and type and
            // link are carried as data-type and data-url on the header.
            builder.append(String.format("<div class='menu-card'>"
                            + "<div class='menu-card-header justify-content-between' data-type='%s' data-url='%s'  id='card-header-%d'>"
                            + "<span class='d-flex-center'>"
                            + "<i class='menulogo %s'></i>"
                            + "<span>%s</span>"
                            + "</span>%s</div>"
                            + "<div class='menu-card-sections hidden' id='menu-card-sections-%d'>%s</div>"
                            + "</div>",
                    type, link, i, icon, title, chevronHTMLContent, i, subMenuHtml));
        }
        builder.append("</div>");
        return builder.toString();
    }

    /**
     * A null or empty submenu gets a right-pointing chevron; a submenu with at least one item gets
     * a down-pointing one.
     */
    private static String chevronStyle(JSONArray subMenuArray) {
        return subMenuArray == null || subMenuArray.length() == 0 ? "<div class='chevron chevron-right'></div>" : "<div class='chevron chevron-down'></div>";
    }

    /**
     * Renders every submenu item as a section row chosen by the parent entry's type, so all rows
     * within one card share a layout.
     */
    private static String loopSubMenus(String type, JSONArray subMenuArray) throws JSONException {

        // No submenu gives an empty sections div; an empty array reaches the same result through
        // the loop.
        if (subMenuArray == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < subMenuArray.length(); i++) {
            JSONObject jsonObject = subMenuArray.getJSONObject(i);
            // Unlike the top-level fields, missing submenu fields default to empty strings, so a
            // row is still emitted.
            String iconClass = jsonObject.optString("icon", "");
            String title = jsonObject.optString("title", "");
            String link = jsonObject.optString("link", "");
            String defaultColor = jsonObject.optString("color", "");

            // A type other than text, grid, list or links matches no case and adds nothing for the
            // item.
            switch (type) {
                case "text":
                    String textTemplate = "<div class='menu-card-section'>"
                            + "<span class='d-flex-center'>"
                            + "<div>%s</div>"
                            + "</span>"
                            + "</div>";
                    builder.append(String.format(textTemplate, title));
                    break;
                case "grid":
                    // The color value becomes the swatch background; for example, color #336699
                    // gives style='color:white;background-color:#336699'.
                    String htmlGrid = "<div class='menu-card-section theme-selection' data-link='"+link+"'>"
                            + "<div class='d-flex-center justify-content-between'>"
                            + "<span class='d-flex-center'>"
                            + "<div class='menulogo1 themecolors' style='color:white;background-color:";
                    builder.append(htmlGrid).append(defaultColor).append("'> </div>");
                    builder.append("<div>").append(title).append("</div>");
                    builder.append("</span><span class='chevron chevron-right'></span></div></div>");
                    break;
                case "list":
                    String listTemplate = "<div class='menu-card-section'>"
                            + "<div class='d-flex-center justify-content-between'>"
                            + "<span class='d-flex-center'>"
                            + "<div class='menulogo1'> <span class='%s'></span></div>"
                            + "<div>%s</div>"
                            + "</span><span class='chevron chevron-right'></span></div></div>";
                    builder.append(String.format(listTemplate, iconClass, title));
                    break;
                case "links":
                    // The link is written twice: once as data-link, and once as the double-quoted
                    // argument to openShareLink inside the single-quoted onclick attribute.
                    String linkTemplate = "<div class='menu-card-section default-selection'  data-link='"+link+"' onclick='openShareLink(\"" + link + "\")' >"
                            + "<div class='d-flex-center justify-content-between'>"
                            + "<span class='d-flex-center'>"
                            + "<div class='menulogo1'><i class='";
                    builder.append(linkTemplate).append(iconClass).append("'></i>");
                    builder.append("</div>").append("<div>").append(title).append("</div>");
                    builder.append("</span><span class='chevron chevron-right'></span></div></div>");
                    break;
            }
        }
        return builder.toString();
    }
}
