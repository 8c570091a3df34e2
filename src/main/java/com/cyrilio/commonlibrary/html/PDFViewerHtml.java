/*
 * Builds a standalone HTML page that embeds the Google Drive preview of the file whose ID is
 * passed in, sized to fill the whole viewport. The ID is inserted verbatim into the iframe source
 * path.
 */
package com.cyrilio.commonlibrary.html;

public class PDFViewerHtml {
    public static String getIFRAMEContent(String fileId) {
        StringBuilder builder = new StringBuilder();
        builder.append("<!DOCTYPE html>");
        builder.append(  "<html lang=\"en\">");
        builder.append("<head>");
        builder.append("    <meta charset=\"UTF-8\">");
        // The viewport allows pinch zoom from 1 up to 10 times.
        builder.append("<meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=10'>");
        builder.append("    <title>Custom PDF Viewer</title>");
        builder.append("    <style>");
        builder.append("        body {");
        builder.append("            margin: 0;");
        builder.append("            padding: 0;");
        // Hidden overflow together with the 100vh container keeps the outer page from scrolling
        // around the full-height iframe.
        builder.append("            overflow: hidden;");
        builder.append("        }");
        builder.append("        #pdf-container {");
        builder.append("            width: 100%;");
        builder.append("            height: 100vh;");
        builder.append("        }");
        builder.append("        object, iframe {");
        builder.append("            width: 100%;");
        builder.append("            height: 100%;");
        builder.append("        }");
        builder.append("    </style>");
        builder.append("</head>");
        builder.append("<body>");
        builder.append("    <div id=\"pdf-container\">");
        // The sandbox grants only the listed abilities: scripts, same-origin access and modal
        // dialogs work, while popups, form submission and top-level navigation stay blocked.
        builder.append("        <iframe src='https://drive.google.com/file/d/").append(fileId).append("/preview' frameborder=\"0\" sandbox=\"allow-scripts allow-same-origin allow-modals\" scrolling=\"no\" ></iframe>");
        builder.append("    </div>");
        builder.append("</body>");
        builder.append("</html>");
        return builder.toString();
    }
}
