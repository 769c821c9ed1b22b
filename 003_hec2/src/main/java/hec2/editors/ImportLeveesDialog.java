/*
 * Builds a modal dialog that turns the polylines of a shapefile layer into levees of a levee
 * manager, placed against the map's stream alignment. showDialog collects the stream alignment,
 * the first matching shown shape layer and the first LeveeManager from the active map window. It
 * hands them to the constructor, which wires each into the shared ShapeLeveeTableModel. Menu
 * items, buttons and combo boxes call back into public methods by name through ReflectListener.
 * The handlers forward settings (name field, replace flag, gap size, selections) to that model,
 * which does the actual filling, highlighting and importing. The model is refilled each time the
 * dialog is shown and its highlights are cleared when it is closed.
 */
package hec2.editors;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.ClientI18n;
import com.ixnebex.map.a.ShapeFileChooser;

import hec.gui.MoverDialog;
import hec.map.MapGlyph;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.AiShapeMap;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.watershed.model.Levee;

import hec2.ui.ShapeLeveeTableModel;
import hec2.util.Hec2I18n;
import hec2.watershed.model.LeveeManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.event.ReflectListener;
import rma.swing.event.ReflectMultiListener;

/**
 A dialog used to import levees from a shapefile.
*/
public class ImportLeveesDialog extends RmaJDialog implements ListSelectionListener
{
    /**
     * Rows come from _model; the anonymous subclass built in buildControls asks the model for
     * per-cell tooltips.
     */
    private RmaJTable _table;
    private ShapeLeveeTableModel _model;
    /**
     * Shapefile currently loaded into the table; null until setShapeMap runs, which happens only
     * when a shape glyph or a choice is given.
     */
    private AiShapeMap _map;
    /**
     * Lists the field descriptors of _map; its selected index tells the model which attribute
     * supplies each row's stream name.
     */
    private RmaJComboBox<String> _availableFieldsComboBox;
    private RmaJCheckBox _replaceExistingCheckBox;
    private RmaJCheckBox _useGapCheckBox;
    private RmaJDecimalField _gapSizeTextField;
    /**
     * Shared reflective listener; setShapeMap detaches and reattaches it around a model swap on
     * the fields combo.
     */
    private ReflectMultiListener _listener = new ReflectMultiListener();
    /**
     * Holds every shapefile seen so far (the initial glyph's map and any picked with the file
     * chooser), so entries accumulate.
     */
    private RmaJComboBox<MapObjectInterface> _shapefileCombo;

    private JButton _chooseShapeFileBtn;

    private LeveeManager _leveeMgr;
    private StreamAlignmentGlyph _alignGlyph;
    /**
     * Red status label whose text also gates importing: canImport allows it only while the text is
     * empty.
     */
    private JLabel _msgText;
    private JButton _importButton;
    private JMenuItem _importMenuItem;

    public ImportLeveesDialog(Frame parent, boolean modal, AiShapeGlyph shapeGlyph,
                              StreamAlignmentGlyph alignGlyph, LeveeManager leveeMgr)
    {
        super(parent, modal);

        setTitle(Hec2I18n.getI18n("ImportLeveeDialog.Title").getText());

        // Order matters. createMenuBar must run first because setAlignGlyph enables or disables
        // _importMenuItem. buildControls creates _model, which the checkbox sync and the setters below use.
        // Listeners are added last, so this setup does not fire the action callbacks.
        createMenuBar();
        buildControls();
        pack();
        Dimension d = getPreferredSize();
        setDefaultSize(d.width, d.height);
        _replaceExistingCheckBox.setSelected(_model.getReplaceExisting());

        setShapeGlyph(shapeGlyph);
        setAlignGlyph(alignGlyph);
        setLeveeManager(leveeMgr);
        streamNameChanged();
        addListeners();
    }

    /**
     Opens the dialog (modal) on the current project's levees, with the stream alignment and the
     first visible polyline shapefile layer of the active map window.
    */
    public static void showDialog(BrowserFrame frame)
    {
        // A missing map window or map panel leaves both glyphs null; the dialog still opens and
        // setAlignGlyph then shows the no-alignment message.
        MapSchematic mapWindow = frame.getActiveMapWindow();
        MapPanel panel = mapWindow == null ? null : mapWindow.getMapPanel();
        AiShapeGlyph shapeGlyph = null;
        StreamAlignmentGlyph alignGlyph = null;
        // Walks the glyphs in panel order; each null check keeps the first match, so later
        // alignment or shape glyphs are ignored.
        for (MapGlyph glyph : panel == null ? new Vector<MapGlyph>() : panel.glyphList())
        {
            if (alignGlyph == null && glyph instanceof StreamAlignmentGlyph)
                alignGlyph = (StreamAlignmentGlyph)glyph;
            // Only shown shape layers whose map type is 3 or 13 qualify, the same test
            // chooseShapefile applies.
            if (shapeGlyph == null && glyph instanceof AiShapeGlyph && ((AiShapeGlyph)glyph).isShown()
                && (((AiShapeGlyph)glyph).getMapType() == 3 || ((AiShapeGlyph)glyph).getMapType() == 13))
                shapeGlyph = (AiShapeGlyph)glyph;
        }
        // With no LeveeManager in the project, null is passed and the model receives a null
        // manager.
        List managers = frame.getCurrentProject().getManagerListForType(LeveeManager.class);
        ImportLeveesDialog dialog = new ImportLeveesDialog(frame, true, shapeGlyph, alignGlyph,
            managers.isEmpty() ? null : (LeveeManager)managers.get(0));
        dialog.setLocationRelativeTo(frame);
        // Modal, so this blocks until the dialog hides; the overridden setVisible fills the model
        // before showing.
        dialog.setVisible(true);
        dialog.dispose();
    }


    /**
     create the gui
    */
    protected void buildControls()
    {
        // Rows of the grid: 0 shapefile label, combo and "..." button; 1 the info panel spanning
        // three columns; 2 the gap check box and field; 3 the replace check box; 5 the button
        // panel.
        getContentPane().setLayout(new GridBagLayout());

        // shapefile combo box
        JLabel l = Hec2I18n.getI18n("ImportLeveeDialog.Label.ShapeFile").createJLabel();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,0,0);
        getContentPane().add(l,gbc);

        _shapefileCombo = new RmaJComboBox<MapObjectInterface>() {
            public String getToolTipText(MouseEvent e)
            {
                Object obj = getSelectedItem();

                if (obj instanceof MapObject)
                {
                    // The tooltip shows the selected map's identifier path, not the item under the
                    // mouse; other item types give no tooltip.
                    String tip = ((MapObject)obj).getMapIdentifier().getPath();
                    return tip;
                }
                return null;
            }
        };
        // Swing calls getToolTipText(MouseEvent) only for a component registered with the tooltip
        // manager; setting any non-null text registers it.
        _shapefileCombo.setToolTipText("");
        _shapefileCombo.setEditable(false);


        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        getContentPane().add(_shapefileCombo,gbc);

        _chooseShapeFileBtn = new JButton("...");
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_chooseShapeFileBtn,gbc);


        // shapefile info
        JPanel panelShapeFileInfo = new JPanel(new GridBagLayout());
        panelShapeFileInfo.setBorder(BorderFactory.createTitledBorder(
                    Hec2I18n.getI18n("ImportLeveeDialog.Label.ShapeFileInfo").getText()));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        getContentPane().add(panelShapeFileInfo,gbc);

        {
            l = Hec2I18n.getI18n("ImportLeveeDialog.Label.DatabaseField").createJLabel();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(5,5,0,0);
            panelShapeFileInfo.add(l,gbc);

            _availableFieldsComboBox = new RmaJComboBox<>();
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5,5,0,5);
            panelShapeFileInfo.add(_availableFieldsComboBox,gbc);

            _table = new RmaJTable(this) {
                 public String getToolTipText(MouseEvent e)
                 {
                     Point p = e.getPoint();
                     int col = columnAtPoint(p);
                     int row = rowAtPoint(p);
                     // Asks the model for the tooltip of the cell under the mouse and falls back
                     // to the table's default when the model returns null.
                     String toolTip = modelOf(ImportLeveesDialog.this).getToolTip(col, row);
                     if (toolTip != null)
                         return toolTip;
                     return super.getToolTipText(e);
                 }
            };
            // The model is bound to the table here, so every later setter, setVisible and the
            // checkbox sync in the constructor depend on this line having run.
            _model = new ShapeLeveeTableModel(_table);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.insets(5,5,5,5);
            gbc.weightx = 1;
            gbc.weighty = 1;
            panelShapeFileInfo.add(_table.getScrollPane(),gbc);

            // message shown when there are no streams to import onto
            _msgText = new JLabel();
            _msgText.setForeground(Color.red);
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            panelShapeFileInfo.add(_msgText,gbc);

        }
        // gap size

        _useGapCheckBox = (RmaJCheckBox)Hec2I18n.getI18n("ImportLeveeDialog.Check.Tolerance").createJCheckBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,0,0);
        getContentPane().add(_useGapCheckBox,gbc);

        // Disabled until the gap check box is ticked, and floored at zero so a negative gap cannot
        // be entered.
        _gapSizeTextField = new RmaJDecimalField(0, 3);
        _gapSizeTextField.setEnabled(false);
        _gapSizeTextField.setMinValue(0.);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.ipadx = 50;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        getContentPane().add(_gapSizeTextField,gbc);

        // replace existing levees
        _replaceExistingCheckBox = (RmaJCheckBox)Hec2I18n.getI18n("ImportLeveeDialog.Check.ReplaceExisting").createJCheckBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        getContentPane().add(_replaceExistingCheckBox,gbc);

        // Reuses the constraints left by the replace check box, after overriding the position,
        // weight, span, anchor, fill and insets it needs.
        JPanel panelButtons = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(panelButtons, gbc);


        // import button
        _importButton = Hec2I18n.getI18n("ImportLeveeDialog.Button.Import").createJButton();
        // Wired here rather than in addListeners, so the button is live as soon as it exists;
        // setAlignGlyph enables or disables it.
        _importButton.addActionListener(new ReflectListener(this, "importShapes"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,5,5);
        panelButtons.add(_importButton,gbc);

    }

    private void createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = ClientI18n.getI18n(
                "BrowserFrame.FileMenu").createMenu();
        menuBar.add(menu);

        JMenuItem menuItem = Hec2I18n.getI18n("ImportLeveeDialog.Menu.ChooseShapeFile").createMenuItem();
        // Method names are resolved reflectively at call time, so renaming chooseShapefile,
        // importShapes, closeDialog, selectAllImport or clearAllImport breaks these items without
        // a compile error.
        menuItem.addActionListener(new ReflectListener(this, "chooseShapefile"));
        menu.add(menuItem);

        _importMenuItem = ClientI18n.getI18n(
            "BrowserFrame.ImportMenu").createMenuItem();
        _importMenuItem.addActionListener(new ReflectListener(this, "importShapes"));
        menu.add(_importMenuItem);

        menuItem = Hec2I18n.getI18n("Menu.Close").createMenuItem();
        menuItem.addActionListener(new ReflectListener(this, "closeDialog"));
        // Ctrl+C is taken by Close while this menu bar is installed.
        menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
        menu.add(menuItem);

        menu = ClientI18n.getI18n("BrowserFrame.EditMenu").createMenu();
        menuBar.add(menu);

        menuItem = Hec2I18n.getI18n("ImportLeveeDialog.Menu.FlagAllLevees").createMenuItem();
        menuItem.addActionListener(new ReflectListener(this, "selectAllImport"));
        menu.add(menuItem);

        menuItem = Hec2I18n.getI18n("ImportLeveeDialog.Menu.ClearAllLevees").createMenuItem();
        menuItem.addActionListener(new ReflectListener(this, "clearAllImport"));
        menu.add(menuItem);

        // Set on the root pane so the dialog has its own File and Edit menus independent of the
        // parent frame.
        getRootPane().setJMenuBar(menuBar);
    }

    /**
     Add the listeners
    */
    protected void addListeners()
    {
        // Attached only after construction, so the explicit streamNameChanged call in the
        // constructor is what pushes the initial name field to the model.
        _availableFieldsComboBox.addActionListener(
            _listener.add(this, _availableFieldsComboBox, "streamNameChanged"));

        _replaceExistingCheckBox.addActionListener(
        _listener.add(this, _replaceExistingCheckBox, "replaceExistingChanged"));

        _useGapCheckBox.addActionListener(_listener.add(
            this, _useGapCheckBox, "gapSizeCheckBoxAction"));

        // Table selection changes go to valueChanged, which forwards them so the model can
        // highlight the chosen rows.
        _table.getSelectionModel().addListSelectionListener(this);

        addWindowListener(new CloseDialogWindowListener(this));

        _chooseShapeFileBtn.addActionListener(new ChooseShapeFileListener(this));

        _shapefileCombo.addActionListener(new ShapeFileComboListener(this));
    }

    protected void shapeFileComboSelectedAction()
    {
        // Items that are not AiShapeMap instances leave the current map unchanged.
        Object selectedItem = _shapefileCombo.getSelectedItem();
        if (selectedItem instanceof AiShapeMap)
        {
            setShapeMap((AiShapeMap)selectedItem);
        }
    }

    protected void chooseShapeFileAction()
    {
        // filter the file chooser to only show shape files
        int[] filter = new int[] { 3
        };
        ShapeFileChooser chooser =
                new ShapeFileChooser(filter);
        ShapeSource source = chooser.selectShapeSource();
        // A cancelled chooser or a non-AiShapeMap source changes nothing.
        if (source instanceof AiShapeMap)
        {
            AiShapeMap shapeMap = (AiShapeMap)source;
            // Added even if the same map is already listed, and selected so it becomes the combo's
            // current item.
            _shapefileCombo.addItem(shapeMap);
            _shapefileCombo.setSelectedItem(shapeMap);
        }
    }

    public void gapSizeCheckBoxAction()
    {
        // Keeps the gap field's enabled state equal to the check box, so importShapes only reads a
        // value the user could edit.
        if (_useGapCheckBox.isSelected())
            _gapSizeTextField.setEnabled(true);
        else
            _gapSizeTextField.setEnabled(false);
    }

    public void reverseAllAction()
    {
        final int cnt = _table.getNumRows();
        // Writes TRUE into column 2 of every row through the table, then refreshes the whole range
        // with one update event.
        for (int i = 0; i < cnt; ++i)
            _table.setValueAt(Boolean.TRUE, i, 2);
        _model.fireTableRowsUpdated(0,cnt-1);
    }

    public void replaceExistingChanged()
    {
        _model.setReplaceExisting(_replaceExistingCheckBox.isSelected());
    }

    public void chooseShapefile()
    {
        // Dereferences _alignGlyph, so this menu action needs a stream alignment to have been
        // found.
        List<MapGlyph> list = _alignGlyph.getMapPanel().glyphList();
        Vector<MapObject> vector = new Vector<MapObject>(list.size());

        for (int i = 0; i < list.size(); ++i)
        {
            MapGlyph glyph = list.get(i);
            if (glyph instanceof AiShapeGlyph)
            {
                AiShapeGlyph shapeGlyph = (AiShapeGlyph)glyph;
                // Offers the same layers showDialog accepts: shown, map type 3 or 13; their maps
                // are the choices in the mover dialog.
                if (shapeGlyph.isShown() && (shapeGlyph.getMapType() == 3 ||
                                             shapeGlyph.getMapType() == 13))
                    vector.add((MapObject)shapeGlyph.getMap());
            }
        }

        Vector<MapObject> current = new Vector<MapObject>(1);
        // The current map is passed as the preselection; before any map is loaded this is a single
        // null entry.
        current.add(_map);

        // display the dialog
        final MoverDialog dlg = new MoverDialog(this, true, "Choose Shapefile");
        dlg.setSelectionType(1);
        dlg.setData(vector, current);
        dlg.setVisible(true);
        // Cancelling, or confirming with nothing selected, keeps the current map; otherwise the
        // first selected object is loaded.
        if (dlg.isCanceled()) return;

        // get the result
        Vector result = dlg.getSelectedObjectsVector();
        if (result.size() < 1)
            return;
        setShapeMap((AiShapeMap)result.get(0));
    }

    public void importShapes()
    {
        // The gap overload is used only with the box ticked, e.g. ticked with 2.5 calls
        // importShapes(2.5); unticked calls importShapes() and the field is never read.
        double gapSize = 0;
        if (_useGapCheckBox.isSelected())
        {
            gapSize = _gapSizeTextField.getValue();
            _model.importShapes(gapSize);
        }
        else
            _model.importShapes();
    }

    public void selectAllImport()
    {
        // Flags every row for import; clearAllImport below unflags every row.
        _model.setImportAll(true);
    }

    public void clearAllImport()
    {
        _model.setImportAll(false);
    }

    public void setLeveeManager(LeveeManager mgr)
    {
        // Stored locally and forwarded, so the model imports into the same manager the dialog
        // holds.
        _leveeMgr = mgr;
        _model.setLeveeManager(_leveeMgr);
    }

    private void setShapeGlyph(AiShapeGlyph glyph)
    {
        // Skips reloading when the stored map equals the argument; a null glyph leaves the form
        // empty.
        if (_map != null && _map.equals(glyph))
            return;

        if (glyph != null)
        {
            AiShapeMap shape = (AiShapeMap)glyph.getMap();
            // The map is listed in the combo before it is loaded, so the combo shows the layer
            // found on the map.
            _shapefileCombo.addItem(shape);
            setShapeMap(shape);
        }
    }
    private void setShapeMap(AiShapeMap shape)
    {

        // Clears old rows and the old field list before switching, so nothing from the previous
        // shapefile survives if the new one has no fields.
        clearForm();

        _map = shape;
        // The model gets the new source before the name field is chosen; the field index sent
        // later refers to this map's descriptors.
        _model.setShapeSource(_map);

        AiShapeFieldDescriptor initSel = null;
        Vector fields = _map.getFieldDescriptors();
        for (int i = 0; i < fields.size(); ++i)
        {
            AiShapeFieldDescriptor field = (AiShapeFieldDescriptor)fields.get(i);
            // Case-insensitive and without a break, so the last matching field wins; e.g. fields
            // [NAME, stream_id] select stream_id.
            if (field.toString().equalsIgnoreCase("Stream_ID"))
            {
                initSel = field;
            }
        }

        // Detached while the model is replaced so swapping models triggers no stream-name
        // callback, then reattached before the selection below.
        _availableFieldsComboBox.removeActionListener(_listener);

        DefaultComboBoxModel model = new DefaultComboBoxModel(_map.getFieldDescriptors());
        _availableFieldsComboBox.setModel(model);
        _availableFieldsComboBox.addActionListener(_listener);
        // Preference order: a Stream_ID field, else the first field, else no selection (index -1)
        // for a shapefile with no fields.
        if (initSel != null)
        {
            _availableFieldsComboBox.setSelectedItem(initSel);
        }
        else if (model.getSize() > 0)
        {
            _availableFieldsComboBox.setSelectedIndex(0);
        }
        else
        {
            _availableFieldsComboBox.setSelectedIndex(-1);
        }

    }

    /**
     Clears what was shown of the shapefile: the table rows, their highlights and the name fields.
    */
    protected void clearForm()
    {
        // A null source tells the model to drop its current rows; the empty combo model leaves no
        // stale field names.
        _model.setShapeSource(null);
        _availableFieldsComboBox.setModel(new DefaultComboBoxModel<>());
    }

    private void setAlignGlyph(StreamAlignmentGlyph alignGlyph)
    {
        _alignGlyph = alignGlyph;
        // The model gets the glyph even when it is null, matching the message shown below.
        _model.setStreamAlignmentGlyph(_alignGlyph);
        if (_alignGlyph != null)
        {
            // An alignment with no elements has no streams to attach levees to, so the no-streams
            // message is shown.
            if (_alignGlyph.getStreamAlignment().getElementVector().size() == 0)
            {
                String s = Hec2I18n.getI18n("ImportLeveeDialog.Msg.NoStreams").getText();
                _msgText.setText(s);
            }
        }
        else
        {
            String s = Hec2I18n.getI18n("ImportLeveeDialog.Msg.NoStreamAlign").getText();
            _msgText.setText(s);

        }

        // The message text is only ever set here, never cleared, so once import is disabled it
        // stays disabled for this dialog.
        if (!canImport())
        {
            _importButton.setEnabled(false);
            _importMenuItem.setEnabled(false);
        }
        else
        {
            _importButton.setEnabled(true);
            _importMenuItem.setEnabled(true);
        }
    }

    protected boolean canImport()
    {
        // True only while no warning has been written to _msgText.
        return _msgText.getText().length() == 0;
    }

    public void streamNameChanged()
    {
        // Gives -1 when the combo has no selection, e.g. after clearForm or for a shapefile
        // without fields.
        int index = _availableFieldsComboBox.getSelectedIndex();
        _model.setNameFieldIndex(index);
    }

    public void valueChanged(ListSelectionEvent event)
    {
        // These are view row indices; the model receives them as a whole array on each selection
        // change.
        int rows[] = _table.getSelectedRows();
        _model.rowSelected(rows);
    }

    public void setVisible(boolean val)
    {
        // Refills the model each time the dialog is shown so rows reflect the current map and
        // manager, before the blocking modal show.
        if (val)
            _model.fillModel();
        super.setVisible(val);
    }

    public List<Levee> getImportedLevees()
    {
        // Delegates to the model, which keeps what the last import produced.
        return _model.getImportedLevees();
    }

    public boolean closeDialog()
    {
        // Hides first, then clears the model's highlights; returns true so callers know the close
        // went ahead.
        setVisible(false);
        _model.clearHighlights(true);
        return true;
    }

    /**
     * Gives the table's anonymous subclass access to this dialog's model for its tooltip lookups.
     */
    static ShapeLeveeTableModel modelOf(ImportLeveesDialog dialog)
    {
        return dialog._model;
    }
}
