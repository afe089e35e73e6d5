/*
 * Turns a Project into PDF bytes with PDFBox, drawing the project header and then each module and
 * its endpoints in Helvetica on A4 pages. The open document, the current page's content stream and
 * the vertical cursor y are fields, so every write routine draws at y and moves it down. newPage
 * swaps in a fresh page when y passes the bottom margin. Label helpers turn null or empty values
 * into empty strings, and write draws nothing for those, which is how blank fields drop out.
 */
package uz.viatix.doc.generator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import uz.viatix.core.model.Endpoint;
import uz.viatix.core.model.Module;
import uz.viatix.core.model.Param;
import uz.viatix.core.model.Project;
import uz.viatix.core.model.RequestBody;
import uz.viatix.core.model.Response;
import uz.viatix.core.model.Server;

/**
 * Renders a scanned Project as a PDF document: the project, then each module with its endpoints.
 * Empty parts are left out; long text wraps, and a full page continues on a new one.
 */
public class PdfGenerator {

    /**
     * Blank border in points kept on every side of the page.
     */
    private static final float MARGIN = 50;

    private static final float INDENT = 15;

    private final Project project;

    private final PDFont regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    private final PDFont bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);

    /**
     * These three fields hold the drawing state of the generate call in progress and have meaning
     * only inside it.
     */
    private PDDocument document;

    private PDPageContentStream stream;

    /**
     * Baseline of the next line in points, measured up from the bottom of the page.
     */
    private float y;

    public PdfGenerator(Project project) {
        this.project = project;
    }

    public byte[] generate() throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            this.document = pdf;
            // newPage needs the document set just above; it creates the first content stream and
            // sets y.
            newPage();
            write(0, bold, 18, project.getName());
            line(0, "Version: ", project.getVersion());
            line(0, "", project.getDescription());
            for (Server server : list(project.getServers())) {
                line(0, "Server: ", join(" - ", server.getName(), server.getUrl()));
            }
            for (Module module : list(project.getModules())) {
                // Extra gap before each module heading. If it takes y below the margin, the next
                // write opens a new page.
                y -= 10;
                write(0, bold, 14, module.getName());
                line(0, "Purpose: ", module.getPurpose());
                line(0, "Note: ", module.getNote());
                line(0, "Tags: ", join(", ", module.getTags()));
                for (Endpoint endpoint : list(module.getEndpoints())) {
                    writeEndpoint(endpoint);
                }
            }
            // The last page's stream must be closed before the document is saved.
            stream.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pdf.save(out);
            return out.toByteArray();
        }
    }

    private void writeEndpoint(Endpoint endpoint) throws IOException {
        y -= 4;
        write(INDENT, bold, 11, endpoint.getMethod() + " " + endpoint.getPath()
                + (endpoint.isDeprecated() ? " (deprecated)" : ""));
        float x = 2 * INDENT;
        line(x, "Name: ", endpoint.getName());
        line(x, "Purpose: ", endpoint.getPurpose());
        line(x, "Note: ", endpoint.getNote());
        line(x, "Tags: ", join(", ", endpoint.getTags()));
        line(x, "Consumes: ", join(", ", endpoint.getConsumes()));
        line(x, "Produces: ", join(", ", endpoint.getProduces()));
        writeParams(x, "Path parameter: ", endpoint.getPathParams());
        writeParams(x, "Query parameter: ", endpoint.getQueryParams());
        writeParams(x, "Header: ", endpoint.getHeaders());
        RequestBody body = endpoint.getRequestBody();
        if (body != null) {
            line(x, "Request body: ", join(" - ", body.getType(), labelled("Example: ", body.getExample())));
        }
        for (Response response : list(endpoint.getResponses())) {
            line(x, "Response " + response.getStatus() + ": ",
                    join(" - ", response.getDescription(), labelled("Body: ", response.getBody())));
        }
    }

    private void writeParams(float x, String label, List<? extends Param> params) throws IOException {
        for (Param param : list(params)) {
            // For type long and a required parameter this gives "long, required", and the full
            // line reads like "id (long, required) - User identifier - Example: 42".
            String type = join(", ", param.getType(), param.isRequired() ? "required" : "optional");
            line(x, label, join(" - ", param.getName() + " (" + type + ")", param.getDescription(),
                    labelled("Example: ", param.getExample())));
        }
    }

    /**
     * Writes a label and its value in the regular font, or nothing when the value is empty.
     */
    private void line(float x, String label, String value) throws IOException {
        write(x, regular, 10, labelled(label, value));
    }

    /**
     * Writes text at x from the margin, wrapping at the last space that fits, or inside a word too
     * long for a line.
     */
    private void write(float x, PDFont font, float size, String text) throws IOException {
        // The standard fonts encode WinAnsi only, so other characters are shown as '?'.
        String rest = text == null ? "" : text.replaceAll("\\s+", " ").trim()
                .replaceAll("[^\\x20-\\x7E\\xA1-\\xFF]", "?");
        // Usable width shrinks by the indent: about 495 points at x = 0 and about 465 at x = 30.
        float width = PDRectangle.A4.getWidth() - 2 * MARGIN - x;
        while (!rest.isEmpty()) {
            int end = rest.length();
            // Font widths are in thousandths of the size, so a 12,000-unit string at size 10 is
            // 120 points. While the candidate is too wide, end moves back to the last space before
            // it, or by one character when no space is left, until the prefix fits.
            while (font.getStringWidth(rest.substring(0, end)) / 1000 * size > width) {
                int space = rest.lastIndexOf(' ', end - 1);
                end = space > 0 ? space : end - 1;
            }
            // Checked for each drawn line, so a long wrapped value can carry on onto a new page
            // partway through.
            if (y < MARGIN) {
                newPage();
            }
            stream.beginText();
            stream.setFont(font, size);
            stream.newLineAtOffset(MARGIN + x, y);
            stream.showText(rest.substring(0, end));
            stream.endText();
            // Line height is 1.4 times the font size: 14 points at size 10.
            y -= size * 1.4f;
            // trim drops the space at which the line broke.
            rest = rest.substring(end).trim();
        }
    }

    private void newPage() throws IOException {
        if (stream != null) {
            stream.close();
        }
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);
        stream = new PDPageContentStream(document, page);
        // Starts at the top margin, about 792 points up on A4's 842-point height.
        y = PDRectangle.A4.getHeight() - MARGIN;
    }

    /**
     * A null or empty value yields an empty string, so no bare label is printed.
     */
    private static String labelled(String label, String value) {
        return value == null || value.isEmpty() ? "" : label + value;
    }

    /**
     * Joins the parts that are neither null nor empty, so a missing part leaves no separator.
     */
    private static String join(String separator, String... parts) {
        return join(separator, Arrays.asList(parts));
    }

    private static String join(String separator, Collection<String> parts) {
        return list(parts).stream().filter(part -> part != null && !part.isEmpty())
                .collect(Collectors.joining(separator));
    }

    /**
     * The scanner stores empty lists as null; this reads null as empty.
     */
    private static <T> Collection<T> list(Collection<T> items) {
        return items == null ? Collections.emptyList() : items;
    }
}
