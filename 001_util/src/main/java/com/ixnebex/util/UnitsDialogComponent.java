/*
 * Units component for UnitsTzInfoDialog that acts only on display scale factors, adding each one
 * to the dialog's table.
 */
package com.ixnebex.util;

import hec.data.Parameter;

import java.util.Vector;

import rma.services.units.UnitsComponent;

class UnitsDialogComponent implements UnitsComponent {
	
final UnitsTzInfoDialog dialog;
   UnitsDialogComponent(UnitsTzInfoDialog dialog) {
            this.dialog = dialog;
        }

        public String getDisplayUnitsString(int paramCode) {
            return null;
        }

        @Override
        public void setDisplayUnitsSystem(int unitSystem) {
        }

        /**
         * Each call appends a row of the parameter's name string and the scale as a Double;
         * repeated codes add repeated rows.
         */
        public void setDisplayScaleFactor(int paramCode, double displayScale) {
            Vector<Object> row = new Vector<Object>();
            row.add(Parameter.getParamString(paramCode));
            row.add(Double.valueOf(displayScale));
            UnitsTzInfoDialog.getTable(dialog).appendRow(row);

        }
    }
